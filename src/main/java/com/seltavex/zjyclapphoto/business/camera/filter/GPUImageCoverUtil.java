/*
 * Makes small preview covers for a filter list. The source picture is decoded once at half the
 * screen size. Each filter position then gets its own filtered copy, emitted as a
 * CoverBitmapModel. setSourcePath must be called before subscribing, because the decode reads
 * mSourcePath when the work runs. The work runs on an IO thread and results arrive on the main
 * thread.
 */
package com.seltavex.zjyclapphoto.business.camera.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.LogUtils;
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GPUImageCoverUtil {

    private Context mContext;

    private int imageWidth;

    private int imageHeight;

    private boolean mImage;

    private String mSourcePath;

    public GPUImageCoverUtil(Context context) {
        this.mContext = context;
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Halving the screen bounds the decode size. For example, a 1080x1920 screen asks for
        // about 540x960, which keeps each per-filter copy small.
        imageWidth = metrics.widthPixels / 2;
        imageHeight = metrics.heightPixels / 2;
    }

    public void setSourcePath(boolean value, String path) {
        this.mImage = value;
        this.mSourcePath = path;
    }

    private Bitmap getSrcBitmap() {
        return BitmapUtils.getSampledBitmap(mSourcePath, imageWidth, imageHeight);
    }

    public Observable<CoverBitmapModel> asyncBindFilterCover(final List<FilterModel> filters) {
        LogUtils.e("==========================" + filters.size());
        return Observable.create(new ObservableOnSubscribe<CoverBitmapModel>() {
            @Override
            public void subscribe(ObservableEmitter<CoverBitmapModel> emitter) {
                try {
                    Bitmap bitmap = getSrcBitmap();
                    // The loop index alone picks the effect passed to PhotoProcessing.filterPhoto.
                    // The list is used only for its size, so cover i matches the filter at list
                    // position i.
                    for (int i = 0; i < filters.size(); i++) {
                        // Each pass filters its own ARGB_8888 copy, so the decoded source is never
                        // changed and can be reused by every later filter.
                        Bitmap coverBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        Bitmap res = Bitmap.createBitmap(coverBitmap);
                        emitter.onNext(new CoverBitmapModel(i, PhotoProcessing.filterPhoto(res, i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception ends the stream with an error. Covers already emitted stay
                    // delivered, and the remaining filters get none.
                    emitter.onError(e);
                }

                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
