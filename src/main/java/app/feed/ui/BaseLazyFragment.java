package app.feed.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * 懒加载 Fragment 基类
 */
public abstract class BaseLazyFragment extends Fragment {

    /**
     * 布局View
     */
    public View rootView = null;

    /**
     * 标志位，是否首次可见
     */
    public boolean isFirstLoad = true;
    /**
     * Set in onActivityCreated and cleared in onDestroyView. Visibility changes are ignored while
     * it is false, because the views may not exist yet.
     */
    public boolean isViewCreated = false;
    public boolean isVisibleToUser = false;

    /**
     * 向子Fragment分发可见状态
     *
     * @param isVisible 当前Fragment是否显示
     */
    private void dispatchChildVisible(boolean isVisible) {

        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList.isEmpty()) {
            return;
        }

        for (Fragment child : fragmentList) {
            // 是基类BaseLazyFragment 且处于可见状态
            if (child instanceof BaseLazyFragment && !child.isHidden() && child.getUserVisibleHint()) {
                // 获取子Fragment中的子Fragment，形成递归的调用
                BaseLazyFragment fragment = (BaseLazyFragment) child;
                // Only children whose views exist receive the state, matching the guard in
                // setUserVisibleHint.
                if (fragment.isViewCreated) {
                    fragment.setVisibleState(isVisible);
                }
            }
        }
    }


    /**
     * 懒加载的具体实现
     *
     * @param visible 当前Fragment是否显示
     */
    private void setVisibleState(boolean visible) {
        // 当前View还处于显示状态，而父Fragment处于隐藏状态，需要直接return
        if (visible && isParentInvisible()) return;

        // 当前Fragment的显示状态不改变
        if (isVisibleToUser == visible) {
            return;
        }

        isVisibleToUser = visible;

        // onFirstVisible runs before onVisible, and both run before children are told. Hiding
        // tells children first, then this fragment.
        if (visible) {
            if (isFirstLoad) {
                // 第一次加载
                isFirstLoad = false;
                onFirstVisible();
            }

            // 界面可见的回调
            onVisible();
            // 父Fragment都可见才判断子Fragment
            dispatchChildVisible(true);

        } else {
            dispatchChildVisible(false);
            // 界面不可见回调
            onInvisible();
        }
    }

    /**
     * 判断父Fragment是否隐藏
     *
     * @return true 隐藏
     */
    private boolean isParentInvisible() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof BaseLazyFragment) {
            BaseLazyFragment fragment = (BaseLazyFragment) parentFragment;
            return !fragment.isVisibleToUser();
        }
        // 当 Fragment 的父元素为 Activity 时，getParentFragment()返回 null
        return false;
    }

    /**
     * 返回当前的Fragment是否对用户可见
     */
    private boolean isVisibleToUser() {
        return isVisibleToUser;
    }

    /**
     * View创建完成后，若当前可见则分发可见状态
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        // 当前Fragment的在可见状态，才能去加载数据
        if (!isHidden() && getUserVisibleHint()) {
            setVisibleState(true);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated root is reused across view recreation, but initViews still runs every time
        // to rebind fields.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        // 初始化View
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // Resetting the flag makes onFirstVisible run again after the view is recreated, so
        // subclasses reload their data.
        isFirstLoad = true;
    }

    /**
     * onHiddenChanged是在 show() 和 hide() 时调用的，
     * 且只会改变当前fragment的状态，因此在需要在这分发显示状态给 childFragment
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            setVisibleState(false);
        } else {
            setVisibleState(true);
        }
    }

    /**
     * 跟 onHiddenChanged() 的处理相同
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isVisibleToUser && getUserVisibleHint()) {
            setVisibleState(false);
        }
    }

    /**
     * 跟 onHiddenChanged() 的处理相同
     */
    @Override
    public void onResume() {
        super.onResume();
        // The isFirstLoad check leaves the very first show to onActivityCreated, so onFirstVisible
        // is not triggered twice.
        if (!isFirstLoad && !isHidden() && !isVisibleToUser && getUserVisibleHint()) {
            setVisibleState(true);
        }
    }

    /**
     * setUserVisibleHint()可能早于onCreateView()调用，此时各种View还是null，
     * <p>
     * 因此需要判断View已经创建
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isViewCreated) {
            if (isVisibleToUser && !this.isVisibleToUser) {
                setVisibleState(true);
            } else if (!isVisibleToUser && this.isVisibleToUser) {
                setVisibleState(false);
            }
        }
    }

    /**
     * 获取当前Fragment的布局ID
     */
    public abstract int getLayoutId();

    /**
     * 初始化View
     */
    public abstract void initViews(View view);


    /**
     * 视图首次可见
     */
    public void onFirstVisible() {
    }

    /**
     * 视图可见
     */
    public void onVisible() {

    }

    /**
     * 视图不可见
     */
    public void onInvisible() {

    }
}
