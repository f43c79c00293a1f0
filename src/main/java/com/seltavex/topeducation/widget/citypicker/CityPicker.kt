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
 * Full-screen city picker: a search box over the list of cities shipped in assets/city_list.txt,
 * filtered by name, province or pinyin. Picking a city or backing out is reported to
 * the listener.
 */
class CityPicker private constructor(private val activity: FragmentActivity) {
    private var listener: OnPickListener? = null

    companion object {
        @JvmStatic
        fun from(activity: FragmentActivity): CityPicker = CityPicker(activity)

        /** The cities of the shipped list (assets/city_list.txt: province|city|pinyin|code|districts). */
        private fun cities(activity: FragmentActivity): List<City> =
            activity.assets.open("city_list.txt").bufferedReader(Charsets.UTF_8).readLines()
                .filter { it.isNotBlank() && !it.startsWith("#") }
                .map { it.split("|") }
                .map { City(it[1].removeSuffix("市"), it[0], it[2], it[3]) }
    }

    fun setOnPickListener(listener: OnPickListener?): CityPicker {
        this.listener = listener
        return this
    }

    fun show() {
        val all = cities(activity)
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
        val shown = all.toMutableList()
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
                shown.addAll(all.filter { key.isEmpty() || it.name.contains(key) || it.province.contains(key) || it.pinyin.startsWith(key) })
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
