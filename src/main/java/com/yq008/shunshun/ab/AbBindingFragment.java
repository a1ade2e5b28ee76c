/*
 * Base fragment that inflates its layout through DataBindingUtil from setContentView() and keeps
 * the binding, cast to LT, in viewBinding. The two-argument replace methods pass the fragment to
 * the host activity, which must be an AbBackBindingActivity, or the cast throws
 * ClassCastException. getAbActivity likewise casts the host to AbActivity.
 */
package com.yq008.shunshun.ab;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsavel.applib.AppFragment;
import com.yq008.shunshun.R;

public abstract class AbBindingFragment<LT> extends AppFragment {
    public LT viewBinding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the returned root is added to the container by the fragment
        // manager.
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(inflater,setContentView(),container,false);
        viewBinding = (LT) viewDataBinding;
        return viewDataBinding.getRoot();
    }

    public abstract int setContentView();


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int setPageHeadColor() {
        // Page header color comes from the blue color resource.
        return getResources().getColor(R.color.blue);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void replace(Fragment fragment) {
        ((AbBackBindingActivity) activity).replace(fragment);
    }

    public void replace(Fragment fragment, String tag, boolean isAddToBack) {

    }

    public void replace(Fragment fragment, boolean isAddToBack) {
        ((AbBackBindingActivity) activity).replace(fragment,isAddToBack);
    }

    public AbActivity getAbActivity() {
        return (AbActivity) getActivity();
    }
}
