/*
 * Keeps one ProgressDialog that callers show and hide through this fragment. The dialog is created
 * on the first showProgress call and reused after that.
 */
package com.tormetra.newapp.lock.loading;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

public class LoadingFragment extends Fragment {
    private ProgressDialog progressDialog;
    public LoadingFragment() {
        // Required empty public constructor
    }

    public void dismissProgress(){
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgress(Context act, boolean canDismissDialog, boolean isCancelable){
        try {
            // Because the dialog is built only when null, the Context and cancelable flag from the
            // first call stick, and later calls just show the same dialog again.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(act, com.tormetra.newapp.lock.R.style.Theme_AppCompat_Light_Dialog_Alert);
                progressDialog.setCancelable(isCancelable);
                progressDialog.setMessage("Hold on! Loading...");
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

}
