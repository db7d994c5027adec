/*
 * A dialog that uses the loading_dialog theme and the normal_progress_dialog layout, both set up
 * entirely in its constructor.
 */
package com.dorviria.zg.activity.base;

import android.app.Dialog;
import android.content.Context;

import com.dorviria.zg.R;

public class NormalLoadingDialog extends Dialog {
    int i = -1;
    private Context mContext;

    public NormalLoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.normal_progress_dialog);
        mContext = context;
    }
}
