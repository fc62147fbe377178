/*
 * Shows a paged list of entries fetched from a server: the first DuobaoProcessActive in a reply
 * supplies the page list the adapter displays, and later pages are appended to that same list.
 * onCreateView finds the views, then onActivityCreated runs the first load and wires
 * pull-to-refresh and load-more, which share the offset and remaining counters. Each list query is
 * a one-object JSON array passed through DataCodec, and each reply is decoded through it before
 * Gson parses it. Tapping an item's image either opens login or flies a copy of the image to the
 * cart and posts an add-to-cart request.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.BusProvider;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.activity.GoNewActivity;
import com.example.administrator.animalshopping.activity.LoginActivity;
import com.example.administrator.animalshopping.adapter.MyUnderwayAdapter;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.DuobaoProcessActive;
import com.example.administrator.animalshopping.bean.EventData;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The host activity must contain views with ids rl (a RelativeLayout) and rb_shop_car, which the
 * fly-to-cart animation looks up through getActivity().
 */
public class UnderwayFragmentInner extends Fragment {
    private View rootView;
    private Context context;
    private LRecyclerView recyclerView;
    private MyUnderwayAdapter adapter;
    private LRecyclerViewAdapter lRecyclerAdapter;
    private View footerView;
    /**
     * Parsed reply of the latest full load; only element 0 is read, and its page list is the one
     * shown and grown by load-more.
     */
    private List<DuobaoProcessActive> activeList;
    private LoadingView loadingView;
    private RelativeLayout rootLayout;//最外层的布局
    /**
     * Reused by every animation frame as the output buffer of PathMeasure.getPosTan, so no array
     * is allocated per frame.
     */
    private float[] position = new float[2];//存放二维坐标 【0】----x,【1】----y。


    public UnderwayFragmentInner() {

    }

    /**
     * Flies a 100x100 copy of the tapped image along a quadratic curve in 500 ms, from the image's
     * centre to a point on the cart button's top edge. It then removes the copy and posts an
     * EventData with content addShopCartSuccess on the bus. Coordinates are converted from window
     * space into rootLayout space, because the copy's translations are applied relative to
     * rootLayout's top-left corner.
     */
    private void animateToCart(final ImageView ivCurrent) {

        //------------------------动画开始
        //----初始化：
        rootLayout = (RelativeLayout) getActivity().findViewById(R.id.rl);

        final RadioButton rbCart = (RadioButton) getActivity().findViewById(R.id.rb_shop_car);
        final ImageView flyIv = new ImageView(getActivity());
        //--获取商品图片，用于做飞的动画
        flyIv.setImageDrawable(ivCurrent.getDrawable());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        // With no rules in the params the copy sits at rootLayout's top-left, so its translation
        // equals its position in rootLayout coordinates; the path therefore steers the copy's
        // top-left corner, not its centre.
        rootLayout.addView(flyIv, params);//在名为rl的相对布局里添加要显示的动画view

        //--获取动画起始和终点坐标
        //1.动画路径的原点的坐标：即点击的ImageView的坐标：
        int[] parent_location = new int[2];
        //获取名为rl的RelativeLayout在窗口中的坐标。
        rootLayout.getLocationInWindow(parent_location);
        int[] start_location = new int[2];
        ivCurrent.getLocationInWindow(start_location);//获得start_location这个数组的值。
        //2.动画路径的终点坐标：购物车的坐标
        int[] end_location = new int[2];
        rbCart.getLocationInWindow(end_location);//获得这个购物车的坐标放到end_location数组里面。

        //3.将坐标原点调整到rootLayout左上角,则调整后坐标为：
        float start_before_x = start_location[0] - parent_location[0] + ivCurrent.getWidth() / 2;
        float start_before_y = start_location[1] - parent_location[1] + ivCurrent.getHeight() / 2;

        // Example: the cart button at window (540, 1800) with width 100 gives an end of (540 + 20,
        // 1800 - 80) = (560, 1720), on the button's top edge.
        float end_before_x = end_location[0] - parent_location[0] + rbCart.getWidth() / 5;//x坐标右移1/5个rbCart的宽度。
        float end_before_y = end_location[1] - parent_location[1];//y坐标不变。

        //--创建路径：
        //以前面几步获得的动画的起始坐标和终点的坐标既可以画出如题的贝塞尔曲线：
        Path path = new Path();
        // The control point takes the start's y and the x midway between start and end, so with
        // the example numbers it is (405, 570); the copy leaves level and then bends toward the
        // cart.
        path.moveTo(start_before_x, start_before_y);//起始点坐标
        // 使用二阶贝塞尔曲线：
        //设置 截取点控制点， 使用 二阶贝塞尔曲线 画出合适的 动画路径。
        path.quadTo((start_before_x + end_before_x) / 2, start_before_y, end_before_x, end_before_y);
        //--测量路径坐标，为后面动画做准备了
        final PathMeasure pathMeasure = new PathMeasure(path, false);

        //--启动动画：
        //使用ValueAnimator根据属性值来设置不同属性的动画，比如改变某个变量，来使View重画，实现动画的效果。
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        // The animated value runs from 0 to the path's length, so each frame's value is a distance
        // along the curve; with the linear interpolator the copy moves at constant speed.
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());//设置值的插值器，可以根据已知点推算未知点
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float cur_animator_value = (float) valueAnimator.getAnimatedValue();
                pathMeasure.getPosTan(cur_animator_value, position, null);//根据动画当前值，返回path曲线上点
                flyIv.setTranslationX(position[0]);//让iv的移动完成
                flyIv.setTranslationY(position[1]);//x,y方向的两个方向的移动必须分开写啊。
            }
        });
        valueAnimator.start();
        // Attached after start(); the end callback comes on a later frame, so it still runs. The
        // bus event marks the end of the animation, not the end of the cart request.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                rootLayout.removeView(flyIv);// 动画完成之后从rootLayout移除视图flyIv
                EventData eventData = new EventData();
                eventData.setContent("addShopCartSuccess");
                BusProvider.getBus().post(eventData);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        //------------------------动画结束

    }

    /**
     * Supplies the Context handed to the LinearLayoutManager built on each successful load; the
     * fragment does not set it itself.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    int pageIndex = 0;

    //获取夺宝中当前页的所有信息:
    public void loadUnderwayList() {
        // Always fetches the first page (page 0, size 10) and rebuilds the layout manager, adapter
        // and wrapper from scratch, which refresh relies on. The loading view is hidden only on a
        // non-empty reply, so on an error or a decoded [] it stays visible and the list is left as
        // it was.
        loadingView.setVisibility(View.VISIBLE);

        JsonArray arrayData = new JsonArray();// 数据主体是一个 JsonArray
        JsonObject jsonObjectArray = new JsonObject();
        jsonObjectArray.addProperty("page", 0);
        jsonObjectArray.addProperty("pagesize", 10);
        jsonObjectArray.addProperty("type", 0);
        jsonObjectArray.addProperty("totalnumber1", "aa");
        arrayData.add(jsonObjectArray);
        // The encoded array is appended to the endpoint string as is; load-more rebuilds the same
        // shape with a different page value.
        String cryptoData = DataCodec.encode(arrayData.toString());

        OkHttpUtils.get()
                .url(ApiEndpoints.indianaCode7DataUrl + cryptoData)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("requestNetwork失败：", e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("underwayresponse", response);
                        String decoData = DataCodec.decode(response);
                        if (!"[]".equals(decoData)) {
                            Gson gson = GsonProvider.getGson();
                            // Replaces the whole list, dropping items appended by earlier
                            // load-more calls.
                            activeList = gson.fromJson(decoData, new TypeToken<List<DuobaoProcessActive>>() {
                            }.getType());
                            // Compares the size of the first element's page list. At 10 or
                            // more, the loading footer is attached for paging.
                            if (activeList.get(0).getPage().size() < 10) {
                                // Both branches build an identical layout manager, adapter and
                                // wrapper, and each runs removeFooterView first, so at most one
                                // footer is attached after any reload.
                                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                                adapter = new MyUnderwayAdapter();
                                adapter.setProcessList(activeList);
                                lRecyclerAdapter = new LRecyclerViewAdapter(adapter);
                                recyclerView.setAdapter(lRecyclerAdapter);
                                lRecyclerAdapter.removeFooterView();
                            } else {
                                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                                adapter = new MyUnderwayAdapter();
                                adapter.setProcessList(activeList);
                                lRecyclerAdapter = new LRecyclerViewAdapter(adapter);
                                recyclerView.setAdapter(lRecyclerAdapter);
                                lRecyclerAdapter.removeFooterView();
                                lRecyclerAdapter.addFooterView(footerView);
                            }

                            //loadingView隐藏：
                            loadingView.setVisibility(View.GONE);
                            //单个商品的添加:
                            adapter.setImageClickListener(new MyUnderwayAdapter.ImageClickListener() {
                                @Override
                                public void onImageClick(final int position, final ImageView ivCurrent) {
                                    /*
                                     * 先获取登录状态，判断，再决定是否添加购物车
                                     */
                                    int state = UserPrefs.getState(GlobalApp.getContext());
                                    // A stored state of 0 sends the user to LoginActivity with
                                    // request code 0; any other value starts the animation and the
                                    // cart request together, and neither waits on the other.
                                    if (state == 0) {
                                        Intent intent = new Intent(GlobalApp.getContext(), LoginActivity.class);
                                        startActivityForResult(intent, 0);
                                    } else {
                                        //---btn_add被点击后执行动画：
                                        animateToCart(ivCurrent);

                                        //---再 post请求，添加购物车：
                                        int userid = UserPrefs.getUserId(GlobalApp.getContext());
                                        //转json:
                                        List<Map<String, Object>> request = new ArrayList<>();
                                        Map<String, Object> requestContent = new HashMap<>();
                                        requestContent.put("userid", userid);
                                        // position indexes element 0's page list, the same list
                                        // handed to the adapter. The id string must parse as an
                                        // int, or parseInt throws NumberFormatException after the
                                        // animation has started but before the request is sent.
                                        requestContent.put("indianaid", Integer.parseInt(activeList.get(0).getPage().get(position).getId()));
                                        requestContent.put("spnumber", 10);
                                        requestContent.put("state", 1);
                                        request.add(requestContent);
                                        String jsonReString = JsonUtil.toJson(request);
                                        //加密：
                                        String requestCodeData = DataCodec.encode(jsonReString);
                                        // The encoded payload travels in the URL's data parameter.
                                        // Every reply reaching onResponse shows the success toast;
                                        // the body and any error are only logged.
                                        OkHttpUtils
                                                .post()
                                                .url(ApiEndpoints.indianaCartCode0Url + "&data=" + requestCodeData)
                                                .build()
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                        Log.e("添加失败", e + "");
                                                    }

                                                    @Override
                                                    public void onResponse(String response, int id) {
                                                        Log.e("btn_add被点击...", response);
                                                        ToastUtil.showToast(GlobalApp.getContext(), "添加成功");
                                                    }
                                                });
                                    }
                                }
                            });

                            //单个商品的点击事件
                            adapter.setItemClickListener(new MyUnderwayAdapter.ItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    //跳转到GoNewActivity
                                    Intent intent = new Intent(GlobalApp.getContext(), GoNewActivity.class);
                                    // Sends the same parsed id as the cart request, then finishes
                                    // the host activity after starting GoNewActivity.
                                    intent.putExtra("indianaid", Integer.parseInt(activeList.get(0).getPage().get(position).getId()));
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //初始化完毕，加载数据：
        loadUnderwayList();

        //下拉刷新：
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the counters to their starting values matches the reload of page 0, so
                // the next load-more asks for offset 10 again.
                remaining = 0;
                offset = 10;
                loadUnderwayList();
                // Called right after the request is queued, not when its reply arrives.
                recyclerView.refreshComplete();
            }
        });

        //上拉加载更多：
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //原理：在第一次加载完毕后，初始化场景页0，当loadmore被触发时，页数+10加载数据。
                // 分三种情况来处理：
                remaining = activeList.get(0).getTotal() - offset;
                // Example with a total of 25. First call: remaining = 25 - 10 = 15, which is over
                // 10, so offset 10 is requested and offset becomes 20. Second call: remaining = 5,
                // so offset 20 is requested and offset becomes 30. Third call: remaining = -5, so
                // the footer is removed and the no-more toast shows. The first two branches send
                // identical requests.
                if (remaining <= 10 && remaining > 0) {
                    JsonArray arrayData = new JsonArray();// 数据主体是一个 JsonArray
                    JsonObject jsonObjectArray = new JsonObject();
                    // The page field carries offset, the count of items already requested, not a
                    // page number.
                    jsonObjectArray.addProperty("page", offset);
                    jsonObjectArray.addProperty("pagesize", 10);
                    jsonObjectArray.addProperty("type", 0);
                    jsonObjectArray.addProperty("totalnumber1", "aa");
                    arrayData.add(jsonObjectArray);
                    String cryptoData = DataCodec.encode(arrayData.toString());

                    OkHttpUtils.get()
                            .url(ApiEndpoints.indianaCode7DataUrl + cryptoData)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    // offset advances only when a reply arrives, so a load-more
                                    // fired before then computes the same remaining and requests
                                    // the same offset again.
                                    offset = offset + 10;
                                    Log.e("duobaoLoad", response + "");
                                    // This local activeList shadows the field; only its element
                                    // 0's page list is appended to the field's element 0.
                                    List<DuobaoProcessActive> activeList = GsonProvider.getGson().fromJson(DataCodec.decode(response), new TypeToken<List<DuobaoProcessActive>>() {
                                    }.getType());
                                    //把新获取的page列表中的所有元素都添加到当前列表中
                                    UnderwayFragmentInner.this.activeList.get(0).getPage().addAll(activeList.get(0).getPage());
                                    // The adapter gets the same, now longer list and is redrawn in
                                    // full.
                                    adapter.setProcessList(UnderwayFragmentInner.this.activeList);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                } else if (remaining > 10) {
                    JsonArray arrayData = new JsonArray();// 数据主体是一个 JsonArray
                    JsonObject jsonObjectArray = new JsonObject();
                    jsonObjectArray.addProperty("page", offset);
                    jsonObjectArray.addProperty("pagesize", 10);
                    jsonObjectArray.addProperty("type", 0);
                    jsonObjectArray.addProperty("totalnumber1", "aa");
                    arrayData.add(jsonObjectArray);
                    String cryptoData = DataCodec.encode(arrayData.toString());

                    OkHttpUtils.get()
                            .url(ApiEndpoints.indianaCode7DataUrl + cryptoData)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    // Same handling as the branch above: advance offset, append
                                    // the new page list, redraw.
                                    offset = offset + 10;
                                    Log.e("duobaoLoad", response + "");
                                    List<DuobaoProcessActive> activeList = GsonProvider.getGson().fromJson(DataCodec.decode(response), new TypeToken<List<DuobaoProcessActive>>() {
                                    }.getType());
                                    //把新获取的page列表中的所有元素都添加到当前列表中
                                    UnderwayFragmentInner.this.activeList.get(0).getPage().addAll(activeList.get(0).getPage());
                                    adapter.setProcessList(UnderwayFragmentInner.this.activeList);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                } else {
                    // Removes the loading footer; a later full reload that returns ten or more
                    // items adds it back.
                    lRecyclerAdapter.removeFooterView();
                    ToastUtil.showToast(GlobalApp.getContext(), "没有更多数据啦");
                }
            }
        });

    }

    /*
     * 初始化布局和控件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment framework adds the returned view to
        // container.
        rootView = inflater.inflate(R.layout.fragment_underway, container, false);
        //loadingView开启:
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);

        // Inflated without a parent, so it stays detached until loadUnderwayList passes it to
        // addFooterView.
        footerView = inflater.inflate(R.layout.layout_recyclerview_list_footer_loading1, null);
        recyclerView = (LRecyclerView) rootView.findViewById(R.id.rv_underway);

        return rootView;
    }

    /**
     * Set on each load-more to element 0's total minus offset; reset to 0 on refresh.
     */
    int remaining = 0;//剩余未获取到的条目数
    /**
     * Items already requested. It starts at 10 because the first load fetches page 0 with pagesize
     * 10, and it grows by 10 per load-more reply.
     */
    int offset = 10;
}
