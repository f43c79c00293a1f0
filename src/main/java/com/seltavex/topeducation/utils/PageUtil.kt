/*
 * Feeds one page of results into a QuickAdapter and a RefreshLayout: page 1 replaces the adapter's
 * data and other pages append. Load-more is turned off once a page brings fewer than 10 items, and
 * a null list changes nothing.
 */
package com.seltavex.topeducation.utils

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.seltavex.topeducation.base.adapter.QuickAdapter

object PageUtil {

    fun <T>pagingList(
        list:ArrayList<T>?,
        page:Int = 0,
        rf: RefreshLayout,
        adapter: QuickAdapter<T>
    ){
        if (list != null){
            // A page of 10 or more keeps load-more on, while 7 items turn it off.
            if (list.size < 10){
                rf.setEnableLoadMore(false)
            }else{
                rf.setEnableLoadMore(true)
            }
            // The default page of 0 appends, like any page other than 1.
            if (page == 1){
                adapter.setNewInstance(list)
            }else{
                adapter.addData(list)
            }
        }
    }
}
