// Small stand-in for the CityPickerView library (not served here), written from the app's callers:
// a bottom dialog that lists provinces, then the chosen province's cities, then the city's districts,
// and reports the choice. Its region table is the app's city list (assets/city_list.txt).
package com.lljjcoder.style.cityjd;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

public class JDCityPicker {
    /** The app's city list (assets/city_list.txt: province|city|pinyin|code|districts) as
     *  "province=city:district,district/city:...|province=..." */
    private static String regions(Context context) {
        // The region table is built from the app's own city_list.txt asset, while the library
        // loads the region data it ships. The lists shown therefore follow that file, and a
        // missing or unreadable asset throws IllegalStateException.
        java.util.Map<String, StringBuilder> byProvince = new java.util.LinkedHashMap<>();
        try (java.io.BufferedReader r = new java.io.BufferedReader(new java.io.InputStreamReader(
                context.getAssets().open("city_list.txt"), java.nio.charset.StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\|");
                StringBuilder sb = byProvince.get(f[0]);
                if (sb == null) byProvince.put(f[0], sb = new StringBuilder());
                else sb.append('/');
                sb.append(f[1]).append(':').append(f[4]);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder out = new StringBuilder();
        for (java.util.Map.Entry<String, StringBuilder> e : byProvince.entrySet()) {
            if (out.length() > 0) out.append('|');
            out.append(e.getKey()).append('=').append(e.getValue());
        }
        return out.toString();
    }
    private Context context;
    private JDCityConfig config = new JDCityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private ProvinceBean province;
    private CityBean city;
    private String[] provinceParts;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(JDCityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        TextView path = new TextView(context);
        path.setText("请选择");
        path.setPadding(pad, pad, pad, pad);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        bar.addView(path, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(cancel);
        ListView list = new ListView(context);
        root.addView(bar);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (300 * context.getResources().getDisplayMetrics().density)));
        List<String> items = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items);
        list.setAdapter(adapter);
        province = null;
        city = null;
        String[] provinces = regions(context).split("\\|");
        show(adapter, provinces, 0);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            String name = items.get(position);
            if (province == null) {
                // In this stub the province, city and district beans get their position in the
                // shown list as id, not the region codes that the library's beans carry.
                province = new ProvinceBean(String.valueOf(position), name);
                provinceParts = provinces[position].split("=")[1].split("/");
                show(adapter, provinceParts, 1);
                path.setText(name);
            } else if (city == null) {
                city = new CityBean(String.valueOf(position), name);
                if (config.getShowType() == JDCityConfig.ShowType.PRO_CITY) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSelected(province, city, null);
                    }
                } else {
                    show(adapter, provinceParts[position].split(":")[1].split(","), 2);
                    path.setText(province.getName() + " " + name);
                }
            } else {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelected(province, city, new DistrictBean(String.valueOf(position), name));
                }
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /** level 0: "province=..." entries; 1: "city:..." entries; 2: district names. */
    private static void show(ArrayAdapter<String> adapter, String[] entries, int level) {
        adapter.clear();
        for (String entry : entries) {
            adapter.add(level == 0 ? entry.split("=")[0] : level == 1 ? entry.split(":")[0] : entry);
        }
        adapter.notifyDataSetChanged();
    }
}
