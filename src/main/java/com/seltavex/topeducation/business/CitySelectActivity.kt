/*
 * Screen that opens the city picker as soon as its data step runs, then closes itself. A picked
 * city's name is posted on the default EventBus as a MessageEvent with code 3005, so any
 * subscriber receives the choice; cancelling just finishes.
 */
package com.seltavex.topeducation.business

import android.content.Context
import android.content.Intent
import com.seltavex.topeducation.R
import com.seltavex.topeducation.base.activity.BaseEmptyActivity
import com.seltavex.topeducation.widget.MessageEvent
import com.seltavex.topeducation.widget.citypicker.CityPicker
import com.seltavex.topeducation.widget.citypicker.adapter.OnPickListener
import com.seltavex.topeducation.widget.citypicker.model.City
import org.greenrobot.eventbus.EventBus

class CitySelectActivity : BaseEmptyActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CitySelectActivity::class.java))
        }
    }

    override fun initView() {
        hideLoading()
    }

    override fun initData() {
        CityPicker.from(this)
            .setOnPickListener(object : OnPickListener {
                override fun onPick(position: Int, data: City?) {
                    // data may be null, and then the event still goes out carrying a null name.
                    EventBus.getDefault().post(MessageEvent(3005, data?.name))
                    finish()
                }

                override fun onCancel() {
                    finish()
                }

                // Locate requests are ignored, so the picker gets no location back.
                override fun onLocate() {

                }
            })
            .show()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_city_select
    }
}
