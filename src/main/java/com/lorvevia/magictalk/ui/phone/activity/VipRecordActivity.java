/*
 * Shows the signed-in user's order records as a paged list, ten per page. onCreate sets up the
 * list, then loadOrderRecords fetches page 1. A scroll listener asks for the next page when the
 * user nears the bottom. The fields page, loading and noMoreData are shared between the scroll
 * listener and the request callbacks. The adapter's item count decides whether a response replaces
 * the list or is appended to it, and whether the empty view, the list or the error view is shown.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.PayAPI;
import com.lorvevia.magictalk.api.RetrofitUserAdapter;
import com.lorvevia.magictalk.data.Record;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.adapter.VipRecordAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;

import com.gyf.immersionbar.ImmersionBar;
import app.StringDecryptor;

import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

public class VipRecordActivity extends UIBaseActivity {

    @BindView(R.id.vip_record_recyclerview)
    public RecyclerView vipRecordRecyclerview;
    @BindView(R.id.vip_record_noContent)
    public LinearLayout vipRecordNoContent;
    @BindView(R.id.img_network_error_default)
    public ImageView imgNetworkErrorDefault;
    @BindView(R.id.pbar_network_error_loading)
    public ProgressBar pbarNetworkErrorLoading;
    @BindView(R.id.vip_record_content)
    public RelativeLayout vipRecordContent;
    public String label = StringDecryptor.decrypt("");
    public VipRecordAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Set to true once a page comes back null or empty, and never cleared in this class, so paging
     * stops for the rest of the activity's life.
     */
    public boolean noMoreData = false;
    /**
     * True while a request is in flight, so the scroll listener cannot start a second, overlapping
     * page request.
     */
    public boolean loading = false;
    /**
     * Page number sent to the server, starting at 1. The scroll listener raises it before each
     * request, and a failed request lowers it again.
     */
    public int page = 1;

    /**
     * A null context is ignored without error.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, VipRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_record);
        // Binding must happen before initView and initData, because both use the bound views.
        ButterKnife.bind(this);
        setActivityTitle(R.string.setting_vip_record_text);
        setActivityTitleColor(getResources().getColor(R.color.pink_7b));
        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBackByDeeplink(false);
                mActivity.onBackPressed();
            }
        });
        // initView must run before initData, because the request callback reads the adapter that
        // initView creates.
        initView();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Keeps the content container visible but shows the error image in place of the list content,
     * and hides the progress bar together with its parent.
     */
    public final void showErrorView() {
        vipRecordNoContent.setVisibility(View.GONE);
        vipRecordContent.setVisibility(View.VISIBLE);
        imgNetworkErrorDefault.setVisibility(View.VISIBLE);
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);
    }

    /**
     * When Utility.getUserStatus() is false, the empty view is shown and no request is made.
     */
    public final void loadOrderRecords() {
        if (!Utility.getUserStatus()) {
            showEmptyView();
            return;
        }

        String uid = User.getCurrent().getUid();
        String serialNumber = Utility.getRandomParam();
        // A TreeMap iterates its keys in sorted order, so getSignString sees the parameters in a
        // fixed order. The values put here must match the arguments passed to getOrderRecord
        // below.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put(StringDecryptor.decrypt(""), uid);
        params.put(StringDecryptor.decrypt(""), page);
        params.put(StringDecryptor.decrypt(""), 10);
        params.put(StringDecryptor.decrypt(""), serialNumber);
        String sign = Utility.getSignString(this, params);
        // Set before enqueueing, so any scroll events that arrive while the call is pending are
        // ignored.
        loading = true;
        PayAPI payAPI = RetrofitUserAdapter.getInstance().create(PayAPI.class);
        payAPI.getOrderRecord(uid, page, 10, serialNumber, sign).enqueue(new BaseApiListener<Record[]>() {
            @Override
            public void onApiSuccess(Record[] resp) {
                loading = false;
                // An empty or null page marks the end of the data. With nothing shown yet, the
                // empty view appears. A null page with items already shown just returns. An empty
                // array with items shown falls through and appends zero records; for example, page
                // 3 returning [] after 20 rows leaves the 20 rows in place.
                if (resp == null || resp.length == 0) {
                    noMoreData = true;
                    if (adapter.getItemCount() == 0) {
                        showEmptyView();
                        return;
                    }
                    if (resp == null) {
                        return;
                    }
                }
                // The first batch goes through setRecordList, which also switches the views from
                // empty or error to content. Later batches are only appended.
                if (adapter.getItemCount() == 0) {
                    setRecordList(resp);
                } else {
                    appendRecords(resp);
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                loading = false;
                // Rolling the page back means the next scroll retries the same page. For example,
                // if page 3 fails, page becomes 2, and the next trigger asks for 3 again. Page 1
                // stays at 1.
                if (page > 1) {
                    page -= 1;
                }
                // The error view is shown even when earlier pages are already on screen.
                showErrorView();
                ToastUtils.showShort(error);
            }
        });
    }

    public final void showEmptyView() {
        vipRecordNoContent.setVisibility(View.VISIBLE);
        vipRecordContent.setVisibility(View.GONE);
    }


    /**
     * Arrays.asList wraps the response array in a fixed-size list, which is handed to the adapter.
     */
    public final void setRecordList(Record[] resp) {
        List<Record> list = Arrays.asList(resp);
        adapter.setDataList(list);
        vipRecordContent.setVisibility(View.VISIBLE);
        vipRecordNoContent.setVisibility(View.GONE);
        imgNetworkErrorDefault.setVisibility(View.GONE);
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);
    }

    public final void initData() {
        loadOrderRecords();
    }


    public final void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarColor(R.color.black).init();
        vipRecordRecyclerview.setHasFixedSize(true);

        layoutManager = new WrapContentLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        vipRecordRecyclerview.setLayoutManager(layoutManager);

        adapter = new VipRecordAdapter(mActivity);
        vipRecordRecyclerview.setAdapter(adapter);
        vipRecordRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // No paging is attempted until the first batch has arrived.
                if (adapter.getItemCount() == 0) return;

                //判断是否下滑到了最底部
                int isFullOneVisible = layoutManager.findLastVisibleItemPosition();
                int isFullOneCount = layoutManager.getItemCount();
                // Loads the next page only when the last visible position is within two of the end
                // and the user is scrolling down. For example, with 10 items, a last visible index
                // of 8 meets 8 >= 10 - 2 and requests page 2.
                if (!noMoreData && !loading) {
                    if ((isFullOneVisible >= isFullOneCount - 2) && dy > 0) {
                        page += 1;
                        //加载更多数据
                        loadOrderRecords();
                    }
                }
            }
        });


    }

    /**
     * Adds the batch after the existing rows. The content and error views are left as they are.
     */
    public final void appendRecords(Record[] resp) {
        List<Record> list = Arrays.asList(resp);
        adapter.addDataList(list);
    }
}
