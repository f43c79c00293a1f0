// Stand-in for the RongCloud IM kit (the cloud IM service can't be reached here), written from the
// app's callers. A fragment configured by a rong:// address.
package io.rong.imkit.fragment;

import android.net.Uri;

import androidx.fragment.app.Fragment;

public abstract class UriFragment extends Fragment {
    private Uri mUri;

    public void setUri(Uri uri) {
        mUri = uri;
    }

    /** The address set, else the data of the activity's intent. */
    public Uri getUri() {
        if (mUri == null && getActivity() != null && getActivity().getIntent() != null) {
            return getActivity().getIntent().getData();
        }
        return mUri;
    }
}
