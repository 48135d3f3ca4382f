package news.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the news pages: initData and the presenter on create, then the layout (an id or a
 * ready View), initView and onViewReady once the view exists.
 */
public abstract class BaseFragment extends Fragment implements Page {

    protected PageContract.PresenterRef presenterRef;
    private View rootView;

    protected abstract void initData(@Nullable Bundle bundle);

    protected abstract void initView(View rootView);

    protected abstract Object getLayout();

    protected abstract PageContract.PresenterRef initPresenter();

    protected void onViewReady() {
    }

    public boolean canBackPress() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
        presenterRef = initPresenter();
        if (presenterRef != null) {
            presenterRef.attachView(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object layout = getLayout();
        if (layout instanceof View) {
            rootView = (View) layout;
        } else {
            rootView = inflater.inflate((Integer) layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        onViewReady();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenterRef != null) {
            presenterRef.detachView();
        }
    }

    public View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public Activity hostActivity() {
        return getActivity();
    }

    public Context hostContext() {
        return getContext();
    }

    public Resources hostResources() {
        return hostContext().getResources();
    }

    public boolean isActive() {
        return isAdded() && rootView != null;
    }

    public boolean isSupportFragment() {
        return true;
    }

    public FragmentManager supportFragmentManager() {
        return isAdded() ? getParentFragmentManager() : null;
    }

    public android.app.FragmentManager platformFragmentManager() {
        return getActivity() == null ? null : getActivity().getFragmentManager();
    }
}
