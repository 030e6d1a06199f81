/*
 * Full-width search dialog that sets top gravity on its window attributes. Each edit of the search
 * text goes to LockSearchPresenter.search, and the list of CommLockInfo returned through the
 * callback replaces the MainAdapter's data; an empty field clears the list without searching. The
 * back button closes the dialog, immediately, since no dismiss animator is supplied.
 */
package com.file.lock.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jwr.folderlock.R;
import com.file.lock.adapter.MainAdapter;
import com.file.lock.mvp.presenter.LockSearchPresenter;
import com.file.lock.mvp.view.search.SearchResultListener;
import com.dordetro.uisdk.bean.CommLockInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchDialog extends ScalableDialog implements SearchResultListener {

    private RecyclerView resultList;
    private EditText searchEdit;
    private ImageView backButton;

    /**
     * Shadows the inherited context field with the same value; initViews runs from onCreate after
     * the constructor has set it, so it is non-null there.
     */
    private Context context;
    private MainAdapter adapter;
    private LockSearchPresenter presenter;

    public SearchDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs after super.onCreate, so the layout and initViews are already done when the gravity
        // is set.
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.TOP;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_search;
    }

    @Override
    protected void initViews() {
        // The presenter receives this dialog as its SearchResultListener, together with the
        // context.
        presenter = new LockSearchPresenter(this, context);
        resultList = findViewById(R.id.recycler_view);
        searchEdit = findViewById(R.id.edit_search);
        backButton = findViewById(R.id.btn_back);

        resultList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MainAdapter(context);
        resultList.setAdapter(adapter);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field shows an empty list instead of calling search, for example after
                // the last character is deleted.
                if (s.length() == 0) {
                    adapter.setData(new ArrayList<CommLockInfo>());
                    return;
                }
                // Each result list passed to this callback replaces the adapter's whole data set.
                presenter.search(s.toString(), new LockSearchPresenter.SearchResultCallback() {
                    @Override
                    public void onSearchResult(List<CommLockInfo> infos) {
                        adapter.setData(infos);
                    }
                });
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected float getWidthRatio() {
        return 1.0f;
    }

    @Override
    protected AnimatorSet createShowAnimator() {
        return null;
    }

    @Override
    protected AnimatorSet createDismissAnimator() {
        return null;
    }

    @Override
    public void onSearchResult(List<CommLockInfo> infos) {

    }
}
