package com.seltavex.topeducation.widget.citypicker

import android.app.Dialog
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.seltavex.topeducation.widget.citypicker.adapter.OnPickListener
import com.seltavex.topeducation.widget.citypicker.model.City

/**
 * Full-screen city picker: a search box over the list of cities (municipalities and provincial
 * capitals), filtered by name, province or pinyin. Picking a city or backing out is reported to
 * the listener.
 */
class CityPicker private constructor(private val activity: FragmentActivity) {
    private var listener: OnPickListener? = null

    companion object {
        @JvmStatic
        fun from(activity: FragmentActivity): CityPicker = CityPicker(activity)

        private val CITIES = listOf(
            City("北京", "北京", "beijing", "110100"), City("上海", "上海", "shanghai", "310100"),
            City("天津", "天津", "tianjin", "120100"), City("重庆", "重庆", "chongqing", "500100"),
            City("广州", "广东", "guangzhou", "440100"), City("深圳", "广东", "shenzhen", "440300"),
            City("杭州", "浙江", "hangzhou", "330100"), City("南京", "江苏", "nanjing", "320100"),
            City("苏州", "江苏", "suzhou", "320500"), City("武汉", "湖北", "wuhan", "420100"),
            City("成都", "四川", "chengdu", "510100"), City("西安", "陕西", "xian", "610100"),
            City("长沙", "湖南", "changsha", "430100"), City("郑州", "河南", "zhengzhou", "410100"),
            City("济南", "山东", "jinan", "370100"), City("青岛", "山东", "qingdao", "370200"),
            City("合肥", "安徽", "hefei", "340100"), City("福州", "福建", "fuzhou", "350100"),
            City("厦门", "福建", "xiamen", "350200"), City("南昌", "江西", "nanchang", "360100"),
            City("石家庄", "河北", "shijiazhuang", "130100"), City("太原", "山西", "taiyuan", "140100"),
            City("沈阳", "辽宁", "shenyang", "210100"), City("大连", "辽宁", "dalian", "210200"),
            City("长春", "吉林", "changchun", "220100"), City("哈尔滨", "黑龙江", "haerbin", "230100"),
            City("呼和浩特", "内蒙古", "huhehaote", "150100"), City("南宁", "广西", "nanning", "450100"),
            City("海口", "海南", "haikou", "460100"), City("贵阳", "贵州", "guiyang", "520100"),
            City("昆明", "云南", "kunming", "530100"), City("拉萨", "西藏", "lasa", "540100"),
            City("兰州", "甘肃", "lanzhou", "620100"), City("西宁", "青海", "xining", "630100"),
            City("银川", "宁夏", "yinchuan", "640100"), City("乌鲁木齐", "新疆", "wulumuqi", "650100"),
            City("香港", "香港", "xianggang", "810000"), City("澳门", "澳门", "aomen", "820000"),
            City("台北", "台湾", "taibei", "710000")
        )
    }

    fun setOnPickListener(listener: OnPickListener?): CityPicker {
        this.listener = listener
        return this
    }

    fun show() {
        val dialog = Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen)
        val root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        val search = EditText(activity).apply { hint = "输入城市名或拼音" }
        val cancel = TextView(activity).apply {
            text = "取消"
            setPadding(30, 20, 30, 20)
        }
        val header = LinearLayout(activity)
        header.addView(search, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        header.addView(cancel)
        val shown = CITIES.toMutableList()
        val adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, shown.map { it.name }.toMutableList())
        val list = ListView(activity).apply { this.adapter = adapter }
        root.addView(header)
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val key = s.toString().trim().lowercase()
                shown.clear()
                shown.addAll(CITIES.filter { key.isEmpty() || it.name.contains(key) || it.province.contains(key) || it.pinyin.startsWith(key) })
                adapter.clear()
                adapter.addAll(shown.map { it.name })
            }
        })
        var picked = false
        list.setOnItemClickListener { _, _, position, _ ->
            picked = true
            dialog.dismiss()
            listener?.onPick(position, shown[position])
        }
        cancel.setOnClickListener { dialog.dismiss() }
        dialog.setOnDismissListener { if (!picked) listener?.onCancel() }
        dialog.setContentView(root)
        dialog.show()
    }
}
