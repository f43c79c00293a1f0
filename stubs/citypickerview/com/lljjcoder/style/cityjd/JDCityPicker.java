// Small stand-in for the CityPickerView library (not served here), written from the app's callers:
// a bottom dialog that lists provinces, then the chosen province's cities, then the city's districts,
// and reports the choice. Its region table is a short built-in list.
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
    /** province=city:district,district/city:...|province=... */
    private static final String REGIONS = "北京市=北京市:东城区,西城区,朝阳区,海淀区,丰台区"
            + "|上海市=上海市:黄浦区,徐汇区,长宁区,浦东新区"
            + "|天津市=天津市:和平区,河西区,南开区"
            + "|重庆市=重庆市:渝中区,江北区,沙坪坝区"
            + "|广东省=广州市:越秀区,海珠区,天河区,白云区/深圳市:福田区,罗湖区,南山区,宝安区/东莞市:莞城街道,南城街道"
            + "|浙江省=杭州市:上城区,拱墅区,西湖区,滨江区/宁波市:海曙区,江北区,鄞州区"
            + "|江苏省=南京市:玄武区,秦淮区,鼓楼区/苏州市:姑苏区,吴中区,相城区"
            + "|四川省=成都市:锦江区,青羊区,金牛区,武侯区/绵阳市:涪城区,游仙区"
            + "|湖北省=武汉市:江岸区,江汉区,武昌区,洪山区/宜昌市:西陵区,伍家岗区"
            + "|湖南省=长沙市:芙蓉区,天心区,岳麓区/株洲市:荷塘区,芦淞区"
            + "|山东省=济南市:历下区,市中区,槐荫区/青岛市:市南区,市北区,黄岛区"
            + "|河南省=郑州市:中原区,二七区,金水区/洛阳市:老城区,西工区";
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
        String[] provinces = REGIONS.split("\\|");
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
