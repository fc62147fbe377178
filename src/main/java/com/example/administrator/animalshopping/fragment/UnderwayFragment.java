/*
 * Lists ongoing items page by page and lets a logged-in user add one to the cart, with a curved
 * animation that flies a copy of its image to the cart button. onActivityCreated first shows the
 * JSON cached under "underway", then loadUnderway fetches page 0 with ten rows, rebinds the
 * adapter and wires image and row clicks. Pull-to-refresh repeats that load, and load-more fetches
 * later pages through loadMore, which appends to the first element's page list. processList,
 * currentPage and totalCount are shared across these callbacks. The host must be MainActivity,
 * since its toolbar progress view is reached by casting getActivity().
 */
package com.example.administrator.animalshopping.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.BusProvider;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.activity.GoNewActivity;
import com.example.administrator.animalshopping.activity.LoginActivity;
import com.example.administrator.animalshopping.activity.MainActivity;
import com.example.administrator.animalshopping.adapter.MyUnderwayAdapter;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.ConfigPrefs;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.DuobaoProcessActive;
import com.example.administrator.animalshopping.bean.EventData;
import com.example.administrator.animalshopping.bean.ShopCarNewInfo;
import com.example.administrator.animalshopping.custom.LoadingView;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class UnderwayFragment extends Fragment {


    private LRecyclerView recyclerView;
    private MyUnderwayAdapter adapter;
    private LRecyclerViewAdapter wrapperAdapter;
    /**
     * Parsed server reply; only element 0 is read, and its getPage() list holds the rows, which
     * loadMore extends.
     */
    private List<DuobaoProcessActive> processList;
    private Context context;
    private View rootView;
    /**
     * Loading footer inflated once in onCreateView and attached by bindProcessList only when the
     * first page is full.
     */
    private View footerView;
    private LoadingView loadingView;
    public static String TAG = "UnderwayFragment";
    private ProgressBar progressBar;
    private RelativeLayout animLayer;
    /**
     * Reused buffer that receives each animation frame's x and y from PathMeasure.getPosTan.
     */
    private float[] tempPosition = new float[2];
    int unusedCounter = 0;
    /**
     * Item total reported by the server, read from processList element 0 on each load-more.
     */
    int totalCount = 0;
    /**
     * Index of the next page to request. Page 0 comes from loadUnderway, so this starts at 1, and
     * loadMore bumps it after each reply.
     */
    int currentPage = 1;

    /**
     * 加入购物车的网络请求
     *
     */
    private void addToCart(int position) {
        // Posts one cart entry for the row at position: the user id, the row's id parsed as an
        // int, a fixed quantity of 10, state 1 and type "0", sent as an encoded one-element array
        // after "&data=". Success shows a toast; failure is only logged.
        int userid = UserPrefs.getUserId(GlobalApp.getContext());
        JsonArray jsonArray = new JsonArray();
        JsonObject timeobject = new JsonObject();
        timeobject.addProperty("userid", userid); // 用户Id
        timeobject.addProperty("indianaid",  Integer.parseInt(processList.get(0).getPage().get(position).getId())); // 夺宝商品Id
        timeobject.addProperty("spnumber", 10); // 购买商品数量
        timeobject.addProperty("state", 1);
        timeobject.addProperty("type", "0");
        jsonArray.add(timeobject);
        String data = DataCodec.encode(String.valueOf(jsonArray));
        OkHttpUtils.post().url(ApiEndpoints.indianaCartCode0Url + "&data=" + data)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {

                Log.e("btn_add被点击...", response);
                ToastUtil.showToast(GlobalApp.getContext(), "添加成功");
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("添加失败", e + "");
            }
        });

    }

    /**
     * 贝塞尔动画
     *
     * @param imageView
     */
    private void flyToCart(ImageView imageView) {

        // 取得动画图层和购物车按钮
        animLayer = (RelativeLayout) getActivity().findViewById(R.id.rl);
        // animLayer and cart are found in the host activity's views. The flying copy is added to
        // animLayer without positioning rules, so its translation is measured from that layer's
        // top-left corner.
        final RadioButton cart = (RadioButton) getActivity().findViewById(R.id.rb_shop_car);

        // 创建并添加悬浮的图标
        final ImageView goods = new ImageView(getActivity());
        goods.setImageDrawable(imageView.getDrawable());
        // A fixed 100x100 px copy of the tapped image is what moves; the tapped image itself stays
        // in place.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        animLayer.addView(goods, params);

        // 父容器的位置（用于坐标转换）
        int[] parentLocation = new int[2];
        animLayer.getLocationInWindow(parentLocation);

        // 商品图标的位置（起点）
        int[] startPosition = new int[2];
        imageView.getLocationInWindow(startPosition);

        // 购物车图标的位置（终点）
        int[] endPosition = new int[2];
        cart.getLocationInWindow(endPosition);

        // 计算动画起点和终点（相对于父容器）
        float startX = startPosition[0] - parentLocation[0] + imageView.getWidth() / 2;
        float startY = startPosition[1] - parentLocation[1] + imageView.getHeight() / 2;

        // Window coordinates are made relative to animLayer. The start is the image's centre, and
        // the end is the cart's top edge, a fifth of its width in from the left. For example, a
        // layer at (0, 100), an 80 px image at (200, 700) and a 100 px wide cart at (600, 1800)
        // give a start of (240, 640) and an end of (620, 1700).
        float endX = endPosition[0] - parentLocation[0] + cart.getWidth() / 5;
        float endY = endPosition[1] - parentLocation[1];//px


        // 创建贝塞尔路径
        Path path = new Path();
        path.moveTo(startX, startY);

        // 控制点：X为起点和终点的中间，Y与起点相同
        float controlX = (startX + endX) / 2F;
        // With the control point at the start height, the path leaves sideways and then bends
        // toward the cart; the example above gives a control point of (430, 640).
        float controlY = startY;

        path.quadTo(controlX, controlY, endX, endY);

        // 创建路径动画
        final PathMeasure pathMeasure = new PathMeasure(path, false);
        // The animated value is the distance along the path, from 0 to its full length, run
        // linearly over 500 ms, so the copy moves at an even speed along the curve.
        ValueAnimator va = ValueAnimator.ofFloat(0f, pathMeasure.getLength());
        va.setDuration(500);
        va.setInterpolator(new LinearInterpolator());

        // 添加动画更新监听器
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // getPosTan writes the point at that distance into tempPosition; the tangent is
                // not needed, so null is passed.
                pathMeasure.getPosTan(value, tempPosition, null);
                goods.setTranslationX(tempPosition[0]);
                goods.setTranslationY(tempPosition[1]);
            }
        });

        // 启动动画
        va.start();

        // 添加动画监听器
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 动画开始时不需要特殊处理
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 移除动画图标
                animLayer.removeView(goods);
                // 执行购物车图标动画
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.shopcart_icon);
                cart.startAnimation(anim);
                // The copy is removed before the cart icon animation and the "addShopCartSuccess"
                // bus event, so a finished flight leaves no extra view in animLayer.
                EventData event = new EventData();
                event.setContent("addShopCartSuccess");
                BusProvider.getBus().post(event);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // 动画重复时不需要特殊处理
            }
        });

    }
    /**
     * Checks the current cart size before adding. It fetches the user's cart, and when the decoded
     * reply is "[]" or holds fewer than 10 entries, it starts flyToCart and addToCart together.
     * With 10 or more entries it only shows a cart-full toast. The animation does not wait for the
     * add request, and a failed cart lookup leaves everything unchanged.
     */
    private void checkCartAndFly(ImageView imageView, int position) {
        int pos = position;
        ImageView imgButton = imageView;
        JsonArray jsonArray = JsonUtil.buildJsonArray("userid", UserPrefs.getUserId(GlobalApp.getContext()));
        String data = DataCodec.encode(String.valueOf(jsonArray));
        Log.i(UnderwayFragment.TAG, "watch_shopcar:" + ApiEndpoints.indianaCartCode4DataUrl + data);
        OkHttpUtils.post().url(ApiEndpoints.indianaCartCode4DataUrl + data).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                String response1 = DataCodec.decode(response);
                Log.i(UnderwayFragment.TAG, "response数据: " + response1);
                if (!"[]".equals(response1)) {
                    Gson gson = GsonProvider.getGson();
                    List<ShopCarNewInfo> shopList = gson.fromJson(response1, new TypeToken<List<ShopCarNewInfo>>() {
                    }.getType());
                    int size = shopList.size();
                    if (size >= 10) {
                        ToastUtil.showToast(GlobalApp.getContext(), "购物车已满，请先购买吧！");
                    } else {
                        flyToCart(imgButton);
                        addToCart(pos);
                    }
                } else {
                    flyToCart(imgButton);
                    addToCart(pos);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Parses the JSON into processList and installs a fresh adapter and wrapper, replacing any
     * earlier ones. A first page of fewer than 10 rows gets no footer; 10 or more re-adds
     * footerView after removing any previous footer. An empty array makes get(0) throw;
     * loadUnderway skips a "[]" reply before calling this.
     */
    private void bindProcessList(String processResponse) {
        processList = GsonProvider.getGson().fromJson(processResponse, new TypeToken<List<DuobaoProcessActive>>() {
        }.getType());
        if (processList.get(0).getPage().size() < 10) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new MyUnderwayAdapter();
            adapter.setProcessList(processList);
            wrapperAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(wrapperAdapter);
            wrapperAdapter.removeFooterView();
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new MyUnderwayAdapter();
            adapter.setProcessList(processList);
            wrapperAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(wrapperAdapter);
            wrapperAdapter.removeFooterView();
            wrapperAdapter.addFooterView(footerView);
        }
    }

    /**
     * Requests page 0 with ten rows and shows MainActivity's toolbar progress until a reply or an
     * error arrives. A non-empty reply is bound and given new click listeners, since
     * bindProcessList has just replaced the adapter. A "[]" reply leaves the current list as it
     * was.
     */
    public void loadUnderway() {
        ((MainActivity) getActivity()).searchToolbar.progressView.setVisibility(View.VISIBLE);        //请求http数据7.正在进行
        JsonArray jsonArray = new JsonArray();
        JsonObject timeobject = new JsonObject();
        timeobject.addProperty("page", 0);
        timeobject.addProperty("pagesize", 10);
        jsonArray.add(timeobject);
        String data = DataCodec.encode(jsonArray.toString());
        OkHttpUtils.get().url(ApiEndpoints.indianaCode7DataUrl + data).build().execute(
                new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("underwayresponse", response);
                        String processResponse = DataCodec.decode(response);
                        // The decoded response is cached after the "[]" check. onActivityCreated
                        // shows the cache before fresh data arrives.
                        hideProgress();
                        if (!"[]".equals(processResponse)) {
                            ConfigPrefs.putString(GlobalApp.getContext(), "underway", processResponse);
                            bindProcessList(processResponse);
                            adapter.setImageClickListener(new MyUnderwayAdapter.ImageClickListener() {
                                @Override
                                public void onImageClick(int position, ImageView imgButton) {

                                    int state = UserPrefs.getState(GlobalApp.getContext());
                                    // A state of 0 opens LoginActivity for a result instead of
                                    // checking the cart and adding the item.
                                    if (state == 0) {
                                        Intent intent = new Intent(GlobalApp.getContext(), LoginActivity.class);
                                        startActivityForResult(intent, 0);
                                    } else {
                                        checkCartAndFly(imgButton, position);

                                    }

                                }
                            });
                            adapter.setItemClickListener (new MyUnderwayAdapter.ItemClickListener () {
                            @Override
                            public void onItemClick(int position) {
                                Intent intent = new Intent(GlobalApp.getContext(), GoNewActivity.class);
                                // Rows are looked up in the first element's page list, the same
                                // list loadMore appends to, so rows from later pages resolve to
                                // their own ids.
                                intent.putExtra("indianaid", Integer.parseInt(processList.get(0).getPage().get(position).getId()));
                                startActivity(intent);
                            }
                        });
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("requestNetwork失败：", e + "");
                        hideProgress();
                    }
                });
    }

    /**
     * A reply can arrive after the fragment is detached, when getActivity() returns null; the
     * check skips the toolbar update in that case.
     */
    private void hideProgress() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).searchToolbar.progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the page described by the prebuilt JSON in info and appends its rows to processList
     * element 0, then refreshes the adapter. currentPage goes up as soon as any reply arrives,
     * before parsing. An empty reply list only ends the refresh indicator. Errors are ignored and
     * leave currentPage unchanged, so the next load-more asks for the same page again.
     */
    public void loadMore(String info) {
        String data = DataCodec.encode(info);
        //请求http数据7.正在进行
        Log.i("initLoadMoreData", "initLoadMoreData:" + ApiEndpoints.indianaCode7DataUrl + data);
        OkHttpUtils.get().url(ApiEndpoints.indianaCode7DataUrl + data).build().execute(
                new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        String processResponse = DataCodec.decode(response);
                        currentPage++;
                        Log.e("duobaoLoad", "" + processResponse);
                        List<DuobaoProcessActive> preList = GsonProvider.getGson().fromJson(processResponse, new TypeToken<List<DuobaoProcessActive>>() {
                        }.getType());
                        if (preList.isEmpty()) {
                            recyclerView.refreshComplete();
                            return;
                        }
                        // Appending keeps earlier row positions unchanged, so positions from the
                        // click listeners still index the right entries.
                        processList.get(0).getPage().addAll(preList.get(0).getPage());
                        adapter.setProcessList(processList);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached JSON from the last non-empty load fills the list at once, and the network load
        // that follows replaces it.
        String data = ConfigPrefs.getString(GlobalApp.getContext(), "underway", "");
        if (!TextUtils.isEmpty(data)) {
            bindProcessList(data);
        }
        loadUnderway();
        // Refresh resets paging to page 1, because page 0 is reloaded, and refreshComplete runs
        // immediately rather than when the reply arrives.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                totalCount = 0;
                currentPage = 1;
                loadUnderway();
                recyclerView.refreshComplete();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Before any list has been bound there is no total to page against, so load-more
                // does nothing.
                if (processList != null) {

                    totalCount = processList.get(0).getTotal();
                    int loadSize = 10;
                    // Ceiling division gives the page count: a total of 25 gives 3 pages (0, 1 and
                    // 2). With currentPage at 1 or 2 the next page is fetched; at 3, 3 + 1 > 3
                    // stops paging and removes the footer. A total of 0 gives 0 pages and stops at
                    // once.
                    int loaded = (totalCount +loadSize -1)/loadSize;
                    Log.i("asdfa", "loaded:" + loaded);
                    if ((currentPage + 1) > loaded) {
                        ToastUtil.showToast(GlobalApp.getContext(), "没有更多数据啦");
                        wrapperAdapter.removeFooterView();
                    } else {
                        //请求http数据7.正在进行
                        JsonArray jsonArray = new JsonArray();
                        JsonObject timeobject = new JsonObject();
                        timeobject.addProperty("page", currentPage);
                        timeobject.addProperty("pagesize", 10);
                        jsonArray.add(timeobject);
                        String info = jsonArray.toString();
                        loadMore(info);
                    }
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated against container without attaching it, so the root keeps its
        // layout attributes while the fragment manager adds the view.
        rootView = inflater.inflate(R.layout.fragment_underway, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pro_header);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        // The footer is inflated once here and reused by every bindProcessList call.
        footerView = inflater.inflate(R.layout.layout_recyclerview_list_footer_loading1, null);
        recyclerView = (LRecyclerView) rootView.findViewById(R.id.rv_underway);
        // currentPage returns to 1 whenever the view is recreated, matching the page 0 load that
        // onActivityCreated starts next.
        currentPage = 1;
        return rootView;
    }
}
