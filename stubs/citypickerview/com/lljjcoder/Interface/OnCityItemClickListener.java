// Small stand-in for the CityPickerView library (not served here), written from the app's callers:
// a bottom dialog that lists provinces, then the chosen province's cities, then the city's districts,
// and reports the choice. Its region table is a short built-in list.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public abstract class OnCityItemClickListener {
    /** district is null when the picker stops at cities. */
    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
    }

    public void onCancel() {
    }
}
