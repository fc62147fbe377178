/*
 * Shows a list of rooms from the server's room.do endpoints, headed by the current user's own
 * room, and keeps copies of both JSON replies in ConfigPrefs so the list can be drawn before the
 * network answers. onCreateView draws the cached data, and each onResume calls loadMyInfo.
 * loadMyInfo fetches the user's room, saves it and then calls loadRoomList, which fetches the
 * first 10 rooms and hands both JSON strings to bindData. Pull-to-refresh runs the same cache and
 * network path again, while load-more requests the next slice using itemCount and the server's
 * total and appends it to runningList. Tapping a row or the draggable button checks the login
 * state, then opens the user's own room (creating one if needed) or a listed room, asking for a
 * password where one is set.
 */
package com.example.administrator.animalshopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.LoginActivity;
import com.example.administrator.animalshopping.activity.MainActivity;
import com.example.administrator.animalshopping.activity.MyHomeActivity;
import com.example.administrator.animalshopping.adapter.AllHomeAdapter;
import com.example.administrator.animalshopping.bean.HomeHeadInfo;
import com.example.administrator.animalshopping.bean.HomeRuningFragmentBean;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.custom.LoadingView;
import com.example.administrator.animalshopping.dialog.PWDDialogFragment;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.ConfigPrefs;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.DensityUtil;
import com.example.administrator.animalshopping.util.PhoneMasker;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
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

public class MyHostEndedFragment extends Fragment implements View.OnClickListener {

    /**
     * Shown only when the user's room reply decodes to "[]". It can be dragged, and a drag
     * suppresses its click.
     */
    private Button btn_myHost;

    private LoadingView loadingView;

    private LRecyclerView mRecyclerView;

    /**
     * Replaced as a whole by bindData. Only element 0 is read: its getPage() list holds the
     * displayed rooms and grows with each load-more, and its getTotal() drives the load-more
     * arithmetic.
     */
    private List<HomeRuningFragmentBean> runningList;
    private AllHomeAdapter allHomeAdapter;
    /**
     * Wraps allHomeAdapter to add the footer. bindData rebuilds it on each call, so the item click
     * listener is attached again every time.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    //底部加载更多
    private View footView;
    //判断房间数据长度
    private int loadMoreRoomNum = 8;
    //上下拉刷新界面
    private ProgressBar pb;

    /**
     * 拖动按钮时底部的最大坐标
     */
    private int dragLimit;
    /**
     * 宝箱监听的起始坐标
     */
    private int touchStartX, touchStartY;
    /**
     * 点击宝箱的开关
     */
    private boolean openClick = true;
    /**
     * Header集合
     */
    private List<HomeHeadInfo> headList;
    /**
     * Used only by the response log in createRoom.
     */
    private String logTag = "MyHostRunningFragment";
    //剩余未加载的数量
    private int diff = 0;
    //已加载的数量
    private int itemCount = 10;

    /**
     * position indexes runningList.get(0).getPage() directly; the caller has already removed the
     * header offset.
     */
    private void openRoomAt(int position){
        String userid = String.valueOf(UserPrefs.getUserId(GlobalApp.getContext()));
        // The password dialog appears only when the room's pwd is non-empty, differs from the
        // sentinel text, and the room's owner is not the current user. The int user id is turned
        // into a String so equals can compare it with the room's userid. Owners and rooms without
        // a password go straight to the request below.
        if (!TextUtils.isEmpty(runningList.get(0).getPage().get(position).getPwd())&&!"空".equals(runningList.get(0).getPage().get(position).getPwd())&&!userid.equals(runningList.get(0).getPage().get(position).getUserid())) {//有密码需要输入密码

            PWDDialogFragment mPwdDialogFragment = new PWDDialogFragment();
            Bundle b = new Bundle();
            // The dialog receives the expected password, the room id and the owner id. Entry after
            // a correct password is left to the dialog.
            b.putString("pwd", runningList.get(0).getPage().get(position).getPwd());
            b.putString("id", runningList.get(0).getPage().get(position).getId());
            b.putString("userid", runningList.get(0).getPage().get(position).getUserid());
            mPwdDialogFragment.setArguments(b);
            mPwdDialogFragment.show(getActivity().getFragmentManager(), "pwdDialog");
        } else {//无密码直接进入房间
            final String id = runningList.get(0).getPage().get(position).getId();//里面的id
            // The request body is a one-element JSON array such as [{"id":"42"}]. It passes
            // through DataCodec.encode and is appended as the data query parameter.
            JsonArray jsonArray = new JsonArray();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id", id);
            jsonArray.add(jsonObject);
            String p = DataCodec.encode(jsonArray.toString());
            String url = ApiEndpoints.baseUrl+"/room.do?code=1&data=" + p;
            OkHttpUtils
                    .get()
                    .url(url)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.showToast(GlobalApp.getContext(), "进入房间失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            String p = DataCodec.decode(response);
                            // The decoded reply is parsed as a HomeHeadInfo list. Only the first
                            // element's userid is used to open MyHomeActivity.
                            List<HomeHeadInfo> list = GsonProvider.getGson().fromJson(p, new TypeToken<List<HomeHeadInfo>>() {
                            }.getType());
                            Intent intent = new Intent(GlobalApp.getContext(), MyHomeActivity.class);
                            intent.putExtra("userid", list.get(0).getUserid());
                            // Unlike enterMyRoom, this path also puts an empty "encoded" extra on
                            // the intent.
                            intent.putExtra("encoded", "");
                            startActivity(intent);
                        }
                    });
        }
    }

    /**
     * Both arguments are the decoded JSON strings, taken either from the network or from the
     * ConfigPrefs cache, so the same parsing serves both sources.
     */
    private void bindData(String jsonHead, String jsonRoom) {//绑定数据到adapter
        Gson gson = GsonProvider.getGson();

        headList = gson.fromJson(jsonHead, new TypeToken<List<HomeHeadInfo>>() {
        }.getType());
        runningList = gson.fromJson(jsonRoom, new TypeToken<List<HomeRuningFragmentBean>>() {
        }.getType());

        // The footer hides when the first page has fewer than loadMoreRoomNum (8) rooms. For
        // example, a page of 5 rooms hides it and a page of 10 shows it.
        if (runningList.get(0).getPage().size() < loadMoreRoomNum) {
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
        }
        // A new adapter, layout manager and wrapper are created on every call, so each refresh
        // replaces the whole list rather than updating it in place.
        allHomeAdapter = new AllHomeAdapter(getActivity());
        allHomeAdapter.setHeadList(headList);
        allHomeAdapter.setRunningList(runningList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(GlobalApp.getContext()));
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(allHomeAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        //上拉加载更多
        mLRecyclerViewAdapter.removeFooterView();
        // The footer is attached to the newly created wrapper. The load-more branch later removes
        // it when no rows remain.
        mLRecyclerViewAdapter.addFooterView(footView);

        setItemClickListener(runningList);
    }

    private void setItemClickListener(final List<HomeRuningFragmentBean> list) {
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A login state of 0 sends the user to LoginActivity instead of opening any room.
                if (UserPrefs.getState(GlobalApp.getContext()) == 0) {
                    Intent intent = new Intent(GlobalApp.getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // When headList is non-empty, row 0 is the user's own room and every room row
                    // is shifted down by one. For example, with a header, tapping position 3 opens
                    // page index 2. Without a header, the position maps directly.
                    if (position == 0 && headList.size() > 0) {//进入自己的房间
                        enterMyRoom();//进入房间
                    } else if (headList.size() > 0){//headList.size()>0 头部存在
                        openRoomAt(position-1);
                    }else {
                        openRoomAt(position);
                    }
                }
            }
        });
    }

    /**
     * The spinner pb belongs to the host activity. On error it is hidden and the refresh is ended,
     * with no list reload. On success the reply is cached and loadRoomList is chained, so bindData
     * always gets a matching pair of strings.
     */
    private void loadMyInfo() {//加载我房间的信息
        pb.setVisibility(View.VISIBLE);
        int userid = UserPrefs.getUserId(getContext());
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", userid);
        jsonArray.add(jsonObject);
        String p = DataCodec.encode(jsonArray.toString());
        String url =ApiEndpoints.baseUrl+"/room.do?code=1&data=" + p;
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        pb.setVisibility(View.GONE);
                        mRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String p = DataCodec.decode(response);
                        // The decoded text is cached as-is, so loadFromCache can feed it straight
                        // back to bindData.
                        ConfigPrefs.putString(GlobalApp.getContext(), "HomeEnded_myInfo", p);
                        // A "[]" reply means the user has no room, so the button is shown as the
                        // way to reach or create one.
                        if (!"[]".equals(p)) {
                            btn_myHost.setVisibility(View.GONE);
                        } else {
                            btn_myHost.setVisibility(View.VISIBLE);
                        }
                        loadRoomList(p);
                    }
                });
    }

    private void loadRoomList(final String myInfo) {//加载房间数据
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        // The first request always asks for 10 rows from offset 0. The same two "1" flags are
        // repeated in both load-more branches so later pages match the first.
        jsonObject.addProperty("page", 0);
        jsonObject.addProperty("pagesize", 10);
        jsonObject.addProperty("activitvnumber", "1");
        jsonObject.addProperty("weekendtime", "1");
        jsonArray.add(jsonObject);
        String p = DataCodec.encode(jsonArray.toString());
        String url =ApiEndpoints.baseUrl+"/room.do?code=4&data=" + p;
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        pb.setVisibility(View.GONE);
                        mRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String p = DataCodec.decode(response);
                        ConfigPrefs.putString(GlobalApp.getContext(), "HomeEnded_list", p);
                        bindData(myInfo, p);
                        // itemCount is reset to 10 to match the 10 rows just requested, which
                        // restarts the load-more arithmetic after any refresh.
                        itemCount = 10;
                        pb.setVisibility(View.GONE);
                        mRecyclerView.refreshComplete();//下拉刷新
                    }
                });

        //下拉刷新
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                //下拉刷新时
                diff = 0;
                itemCount = 10;
                loadFromCache();
                loadMyInfo();
            }

        });
        //上拉加载
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("loadmore", "loadmore");
                // diff is the server's total minus the rows counted so far. Example: total 27 and
                // itemCount 10 give diff 17, so 10 rows are requested from offset 10. After that,
                // itemCount is 20 and diff is 7, so 7 rows are requested from offset 20. itemCount
                // then becomes 30, diff is -3, and the else branch runs.
                diff = runningList.get(0).getTotal() - itemCount;//与总的大小差
                if (diff <= 10 && diff > 0) {
                    Log.e("加载更多数据", "小于10大于0");
                    JsonArray jsonArray = new JsonArray();
                    JsonObject jsonObject = new JsonObject();
                    // The page field carries itemCount, the row offset, and not a page number.
                    jsonObject.addProperty("page", itemCount);
                    jsonObject.addProperty("pagesize", diff);
                    jsonObject.addProperty("activitvnumber", "1");
                    jsonObject.addProperty("weekendtime", "1");
                    jsonArray.add(jsonObject);
                    String param = jsonArray.toString();
                    // The parameter is passed as plain JSON; loadMoreRooms encodes it.
                    loadMoreRooms(param);
                } else if (diff > 10) {
                    Log.e("加载更多数据", "大于10");
                    JsonArray jsonArray = new JsonArray();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("page", itemCount);
                    jsonObject.addProperty("pagesize", 10);
                    jsonObject.addProperty("activitvnumber", "1");
                    jsonObject.addProperty("weekendtime", "1");
                    jsonArray.add(jsonObject);
                    String param = jsonArray.toString();
                    loadMoreRooms(param);
                } else {
                    // Runs when diff is 0 or less. The footer is removed and a toast reports there
                    // is no more data.
                    mLRecyclerViewAdapter.removeFooterView();
                    Log.e("加载更多数据", "没有更多数据啦");
                    ToastUtil.showToast(GlobalApp.getContext(), "没有更多数据啦");
                }
            }
        });

    }

    /**
     * Uses the same code=1 request as loadMyInfo, keyed by userid. A "[]" reply leads to
     * createRoom; otherwise the first returned userid opens MyHomeActivity.
     */
    private void enterMyRoom() {//进入房间
        int userid = UserPrefs.getUserId(GlobalApp.getContext());
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", userid);
        jsonArray.add(jsonObject);
        String p = DataCodec.encode(jsonArray.toString());
        String url =ApiEndpoints.baseUrl+"/room.do?code=1&data=" + p;
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast(GlobalApp.getContext(), "进入房间失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String p = DataCodec.decode(response);
                        if("[]".equals(p)){
                            createRoom();
                        }else {
                            List<HomeHeadInfo> list = GsonProvider.getGson().fromJson(p, new TypeToken<List<HomeHeadInfo>>() {
                            }.getType());
                            Intent intent = new Intent(GlobalApp.getContext(), MyHomeActivity.class);
                            intent.putExtra("userid", list.get(0).getUserid());
                            startActivity(intent);
                        }
                    }
                });
    }

    private void createRoom() {//创建房间
        // The room name comes from the "defaultName" entry in the "sp" preferences, with a literal
        // default when that entry is missing, and is passed through PhoneMasker.maskPhone before
        // being sent.
        String string = PhoneMasker.maskPhone(GlobalApp.getContext().getSharedPreferences("sp", Context.MODE_PRIVATE).getString("defaultName", "默认"));

        int userid = UserPrefs.getUserId(GlobalApp.getContext());
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", string);
        jsonObject.addProperty("userid", userid);
        jsonArray.add(jsonObject);
        String param = DataCodec.encode(jsonArray.toString());
        // Sends the name and userid to the code=0 request. Only a reply other than "[]" shows a
        // toast and opens the room.
        String url =ApiEndpoints.baseUrl+"/room.do?code=0&data=" + param;

        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(logTag, response);
                        String p = DataCodec.decode(response);
                        if (!"[]".equals(p)) {
                            ToastUtil.showToast(GlobalApp.getContext(), "创建成功");
                            List<HomeHeadInfo> list = GsonProvider.getGson().fromJson(p, new TypeToken<List<HomeHeadInfo>>() {
                            }.getType());

                            // The reply can arrive after the fragment is detached, and starting an
                            // activity from a detached fragment throws, so the method returns
                            // early.
                            if (getActivity() == null) {
                                return;
                            }
                            Intent intent = new Intent(getActivity(), MyHomeActivity.class);
                            intent.putExtra("userid", list.get(0).getUserid());
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Binds only when both cached strings are non-empty. On a first run nothing is drawn until
     * loadRoomList succeeds.
     */
    public void loadFromCache() {//取缓存
        String myInfo = ConfigPrefs.getString(GlobalApp.getContext(), "HomeEnded_myInfo", "");
        String roomList = ConfigPrefs.getString(GlobalApp.getContext(), "HomeEnded_list", "");
        if (!TextUtils.isEmpty(roomList) && !TextUtils.isEmpty(myInfo)) {
            bindData(myInfo, roomList);
        }
    }

    /**
     * Despite its name, the argument is the JSON request body. It is encoded here and sent to the
     * same code=4 request as the first page.
     */
    public void loadMoreRooms(String url) {//上拉加载多数据
        String p = DataCodec.encode(url);
        String url2 = ApiEndpoints.baseUrl+"/room.do?code=4&data=" + p;
        OkHttpUtils.get()
                .url(url2)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // itemCount always grows by 10, even for a shorter last slice, because the
                        // else branch only needs diff to drop to 0 or below.
                        itemCount += 10;
                        Log.e("duobaoLoad", "" + response);
                        String decode = DataCodec.decode(response);
                        List<HomeRuningFragmentBean> moreList = GsonProvider.getGson().fromJson(decode, new TypeToken<List<HomeRuningFragmentBean>>() {
                        }.getType());
                        // New rows are appended to the page list of runningList element 0, the
                        // same list the adapter already holds. notifyDataSetChanged then redraws
                        // it.
                        runningList.get(0).getPage().addAll(moreList.get(0).getPage());
                        allHomeAdapter.setRunningList(runningList);
                        allHomeAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                    }
                });
    }

    /**
     * Only btn_myHost is handled. By the time onClick runs, the touch listener has already set
     * openClick on ACTION_UP.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_myHost:
                // 拖动结束时不当作点击
                if (openClick) {
                    if (UserPrefs.getState(GlobalApp.getContext()) == 0) {
                        Intent intent = new Intent(GlobalApp.getContext(), LoginActivity.class);
                        startActivity(intent);
                    }else {
                        enterMyRoom();
                    }
                }
                break;
            default:
                break;
        }
    }

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // footView is inflated without a parent because it is attached later, to the wrapper
        // adapter, by bindData.
        view = inflater.inflate(R.layout.fragment_my_host, container, false);
        footView = LayoutInflater.from(getContext()).inflate(R.layout.layout_recyclerview_list_footer_loading1, null, false);
        btn_myHost = (Button) view.findViewById(R.id.btn_myHost);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.lrv_LRecyclerView);
        // The progress bar is looked up in the activity's layout, not this fragment's. The cast
        // below also requires the host to be MainActivity.
        pb = (ProgressBar) getActivity().findViewById(R.id.pro_header);
        ((MainActivity) getActivity()).bottomBar.post(new Runnable() {
            @Override
            public void run() {
                // dragLimit is the bottom bar's top minus DensityUtil.dip2px of 35. For example, a
                // top of 1800 and a returned value of 105 give 1695, the lowest bottom edge the
                // button may reach.
                dragLimit = ((MainActivity) MyHostEndedFragment.this.getActivity()).bottomBar.getTop() - DensityUtil.dip2px(
                        MyHostEndedFragment.this.getContext(), 35.0F);
            }
        });

        btn_myHost.setOnClickListener(this);
        // Draws the last saved lists right away; onResume then fetches fresh data.
        loadFromCache();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();


        // Runs on every resume, so returning to this screen always reloads the user's room and the
        // first page.
        loadMyInfo();

        // 防止拉动的按钮跑出四周界限方法
        final int dm_width = getResources().getDisplayMetrics().widthPixels;

        // lastx and lasty track the previous pointer position for incremental moves. touchStartX
        // and touchStartY keep the down point for the tap test.
        btn_myHost.setOnTouchListener(new View.OnTouchListener() {
            // 手指按下的x坐标
            int lastx;
            // 手指按下的y坐标
            int lasty;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int ea = event.getAction();
                Log.i("TAG", "Touch:" + ea);
                switch (ea) {
                    case MotionEvent.ACTION_DOWN:
                        // 获取手指按下的x坐标
                        lastx = (int) event.getRawX();
                        // 获取手指按下的y坐标
                        lasty = (int) event.getRawY();
                        // 记录起始坐标
                        touchStartX = lastx;
                        touchStartY = lasty;
                        break;
                    // -----------------------------------------------------------------------------------
                    case MotionEvent.ACTION_MOVE:
                        // 获取手指移动到新位置的x坐标
                        int dx = (int) event.getRawX() - lastx;
                        // 获取手指移动到新位置y坐标
                        int dy = (int) event.getRawY() - lasty;
                        // 根据获取到的x,y坐标移动view控件
                        int l = v.getLeft() + dx; // 左边
                        // All four edges shift by the same dx and dy, so the button keeps its size
                        // while it moves.
                        int b = v.getBottom() + dy; // 底部

                        int r = v.getRight() + dx;// 右边
                        int t = v.getTop() + dy; // 顶部

                        // 下面判断移动是否超出屏幕
                        Log.e("MyHostRunningFragment b", b + "");
                        // Each clamp pins one edge and recomputes the opposite edge from the width
                        // or height. Example: screen width 1080, button width 150 and a computed r
                        // of 1120 give r = 1080 and l = 930.
                        if (l < 0) {
                            l = 0;
                            r = l + v.getWidth();
                        }
                        if (t < 0) {
                            t = 0;
                            b = t + v.getHeight();
                        }
                        if (r > dm_width) {
                            r = dm_width;
                            l = r - v.getWidth();
                        }
                        // The bottom edge is limited by dragLimit rather than the screen height,
                        // which keeps the button above the bottom bar.
                        if (b > dragLimit) {
                            b = dragLimit;
                            t = b - v.getHeight();
                        }

                        // Moves the button by setting its frame directly.
                        v.layout(l, t, r, b);
                        // 获取手指移动后的新坐标
                        lastx = (int) event.getRawX();
                        lasty = (int) event.getRawY();
                        // 请求重绘
                        v.postInvalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release within 5 pixels of the down point on both axes counts as a
                        // tap. Example: down at (200,400) and up at (203,398) is a tap; up at
                        // (220,400) is a drag.
                        if ((Math.abs((int) (event.getRawX()
                                - touchStartX)) <= 5)
                                && (Math.abs((int) (event.getRawY()
                                - touchStartY)) <= 5)) {
                            openClick = true;
                        } else {
                            openClick = false;
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the button's own touch handling continue, and that handling
                // is what delivers the click to onClick.
                return false;
            }
        });
    }

    /**
     * Fragment显示和影藏时来调用
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 当fragment有可见转为不可见时isVisibleToUser=false
        if (isVisibleToUser && isResumed()) {
            // 相当于Fragment的onResume
        }
    }
}
