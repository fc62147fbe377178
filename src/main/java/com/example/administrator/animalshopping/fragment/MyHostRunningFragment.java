/*
 * Shows a pull-to-refresh, paged list of rooms headed by the user's own room, and lets the user
 * open a room or create and open their own. On resume, loadMyRoomInfo fetches the user's room and
 * caches it, then calls loadRoomList, which fetches and caches the first 10 rooms and hands both
 * JSON strings to bindData, which rebuilds the adapter. bindData also runs from the cached strings
 * when the view is created, so the list can appear before the network answers. Load-more uses
 * loadedCount and the server total to request further rooms and appends them in place. The host
 * button can be dragged above the bottom bar, and a drag suppresses its click through
 * clickEnabled.
 */
package com.example.administrator.animalshopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class MyHostRunningFragment extends Fragment implements View.OnClickListener {

    /**
     * Tag used when logging the raw create-room response.
     */
    private String logTag ="MyHostRunningFragment" ;
    private LRecyclerView recyclerView;
    private AllHomeAdapter homeAdapter;
    private LRecyclerViewAdapter lRecyclerAdapter;
    private Button hostButton;
    private View rootView;
    /**
     * The user's own room entries, parsed from the code=1 answer; when non-empty, adapter position
     * 0 is this entry and every room position shifts by one.
     */
    private List<HomeHeadInfo> headInfos;

    /**
     * Rooms on the server beyond loadedCount; recomputed on each load-more and reset to 0 on
     * refresh.
     */
    private int remaining = 0;
    /**
     * Rooms requested so far; starts at 10 to match the first page size and is sent as the "page"
     * value of the next load-more request.
     */
    private int loadedCount = 10;
    /**
     * Only element 0 is ever read; its page list holds every loaded room and grows as later pages
     * are appended.
     */
    private List<HomeRuningFragmentBean> runningBeans;
    private ProgressBar progressBar;
    /**
     * Written by the touch listener on ACTION_UP and read in onClick; starts true so a first plain
     * tap works.
     */
    private boolean clickEnabled =true;
    /**
     * Raw screen coordinates of the last press, compared against the release point to tell a tap
     * from a drag.
     */
    private int touchDownX;
    private int touchDownY;
    // Lowest position the draggable button may reach (top of the bottom bar)
    private int bottomLimit;
    /**
     * Inflated once in onCreateView and attached again to each new wrapper adapter that bindData
     * creates.
     */
    private View footerView;
    private LoadingView loadingView;

    /**
     * The position indexes runningBeans.get(0).getPage() and must already exclude the header row.
     * A room asks for its password only when the password is non-empty, differs from a fixed
     * marker string, and the room belongs to another user; otherwise its id is looked up with
     * code=1 and MyHomeActivity is opened.
     */
    private void enterRoom(int position) {
        // Turned into a string so it can be compared with the room's userid field.
        String username = String.valueOf(UserPrefs.getUserId(GlobalApp.getContext())) ;
        if (!TextUtils.isEmpty(runningBeans.get(0).getPage().get(position).getPwd()) && !"\u7a7a".equals(runningBeans.get(0).getPage().get(position).getPwd()) && !username.equals(runningBeans.get(0).getPage().get(position).getUserid())) {
            // Password-protected room of another user: ask for the password first
            PWDDialogFragment pwdDialogFragment = new PWDDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("pwd", runningBeans.get(0).getPage().get(position).getPwd());
            bundle.putString("id", runningBeans.get(0).getPage().get(position).getId());
            bundle.putString("userid", runningBeans.get(0).getPage().get(position).getUserid());
            pwdDialogFragment.setArguments(bundle);
            pwdDialogFragment.show(getActivity().getFragmentManager(), "pwdDialog");

        } else {
            String id = runningBeans.get(0).getPage().get(position).getId();
            JsonArray jsonArray = new JsonArray();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id", id);
            jsonArray.add(jsonObject);
            // Every request here sends a one-element JSON array, such as [{"id":...}], passed
            // through DataCodec.encode and appended to the query string.
            String enterRoom = DataCodec.encode(jsonArray.toString());
            OkHttpUtils
                    .get()
                    .url(ApiEndpoints.baseUrl+"/room.do?code=1&data=" + enterRoom)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            // Answers are encoded the same way and must be decoded before Gson can
                            // parse them.
                            String RoomStatus = DataCodec.decode(response);
                            List<HomeHeadInfo> list = GsonProvider.getGson()
                                    .fromJson(RoomStatus, new TypeToken<List<HomeHeadInfo>>() {
                                    }.getType());
                            Intent intent = new Intent(GlobalApp.getContext(), MyHomeActivity.class);
                            // The first returned entry decides whose room opens; "encoded" is
                            // passed as an empty string.
                            intent.putExtra("userid",list.get(0).getUserid());
                            intent.putExtra("encoded","");
                            startActivity(intent);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.showToast(GlobalApp.getContext(), "\u8fdb\u5165\u623f\u95f4\u5931\u8d25");
                        }
                    });
        }
    }

    /**
     * Parses both strings and builds a fresh adapter and wrapper on every call, replacing whatever
     * the list showed before.
     */
    private void bindData(String headinfosJson, String runningBeansJson) {
        Gson gson = GsonProvider.getGson();
        headInfos = gson.fromJson(headinfosJson, new TypeToken<List<HomeHeadInfo>>() {
        }.getType());
        runningBeans = gson.fromJson(runningBeansJson, new TypeToken<List<HomeRuningFragmentBean>>() {
        }.getType());
        // Only show the loading footer when the first page is nearly full
        if (runningBeans.get(0).getPage().size() < 8) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);

        }
        homeAdapter = new AllHomeAdapter(getActivity());
        homeAdapter.setHeadList(headInfos);
        homeAdapter.setRunningList(runningBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(GlobalApp.getContext()));
        lRecyclerAdapter = new LRecyclerViewAdapter(homeAdapter);
        recyclerView.setAdapter(lRecyclerAdapter);
        // Removing first keeps the footer attached only once to the new wrapper.
        lRecyclerAdapter.removeFooterView();
        lRecyclerAdapter.addFooterView(footerView);
        // The click listener has to be bound again because a new LRecyclerViewAdapter was just
        // created.
        bindItemClick(runningBeans);
    }

    /**
     * A login state of 0 sends the user to LoginActivity. Otherwise the adapter position is mapped
     * to a room index: with one head entry, position 3 becomes enterRoom(2); with none, position 3
     * stays enterRoom(3).
     */
    private void bindItemClick(final List<HomeRuningFragmentBean> runningBeans) {
        lRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View dAVIEW, int distanceFromtop) {
                if (UserPrefs.getState(GlobalApp.getContext()) == 0) {
                    // Not logged in
                    Intent intentLogin = new Intent(GlobalApp.getContext(), LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    // With head infos, position 0 is the user's own room entry
                    if (distanceFromtop == 0 && headInfos.size() > 0) {

                        enterMyRoom();

                    } else {
                        if (headInfos.size() > 0) {
                            int number =distanceFromtop-1;
                            enterRoom(number);
                        }else{
                            enterRoom(distanceFromtop);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the progress bar and asks for the user's room with code=1. The decoded answer is
     * cached under "HomeRunning_myInfo", and "[]" means the user has no room, so the host button
     * stays visible. The room list is requested only from this success callback because bindData
     * needs both strings; on error the progress bar and refresh state are cleared.
     */
    private void loadMyRoomInfo() {
        progressBar.setVisibility(View.VISIBLE);
        int userId = UserPrefs.getUserId(getContext());
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", userId);
        jsonArray.add(jsonObject);

        final String MyRoom = jsonArray.toString();
        String enterRoom = DataCodec.encode(MyRoom);

        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl+"/room.do?code=1&data=" + enterRoom)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        String myinfo = DataCodec.decode(response);
                        ConfigPrefs.putString(GlobalApp.getContext(), "HomeRunning_myInfo", myinfo);
                        // Hide the host button when the user already has a room
                        if (!"[]".equals(myinfo)) {
                            hostButton.setVisibility(View.GONE);
                        } else {
                            hostButton.setVisibility(View.VISIBLE);
                        }

                        loadRoomList(myinfo);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.refreshComplete();
                        ToastUtil.showToast(GlobalApp.getContext(), "\u7f51\u7edc\u5f02\u5e38");
                    }
                });
    }


    /**
     * Requests the first 10 rooms with code=4, caches the answer under "HomeRunning_list", binds
     * both strings and resets loadedCount to 10. Each call also installs the refresh and load-more
     * listeners again, replacing the earlier ones.
     */
    private void loadRoomList(final String myinfo) {

        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page", 0);
        jsonObject.addProperty("pagesize", 10);
        jsonObject.addProperty("maxactivitid", "1");
        jsonArray.add(jsonObject);

        final String enterRoomList = jsonArray.toString();
        String enterRoom = DataCodec.encode(enterRoomList);

        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl+"/room.do?code=4&data=" + enterRoom)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        String list = DataCodec.decode(response);
                        ConfigPrefs.putString(GlobalApp.getContext(), "HomeRunning_list", list);
                        bindData(myinfo, list);
                        loadedCount = 10;
                        recyclerView.refreshComplete();
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        recyclerView.refreshComplete();
                        progressBar.setVisibility(View.GONE);
                        ToastUtil.showToast(GlobalApp.getContext(), "\u7f51\u7edc\u5f02\u5e38");
                    }
                });

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets the counters, redraws from the cache at once, and then restarts
                // the network chain.
                remaining = 0;
                loadedCount = 10;
                loadFromCache();
                loadMyRoomInfo();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("loadmore","loadmore");
                // Number of rooms not loaded yet
                remaining = runningBeans.get(0).getTotal() - loadedCount;

                if (remaining <= 10 && remaining > 0) {
                    Log.e("\u52a0\u8f7d\u66f4\u591a\u6570\u636e", "\u5c0f\u4e8e10\u5927\u4e8e0");
                    JsonArray jsonArray = new JsonArray();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("page", loadedCount);
                    jsonObject.addProperty("pagesize", remaining);
                    jsonObject.addProperty("maxactivitid", "1");
                    jsonArray.add(jsonObject);

                    String requestRosult = jsonArray.toString();
                    loadMoreRooms(requestRosult);

                } else if (remaining > 10) {
                    Log.e("\u52a0\u8f7d\u66f4\u591a\u6570\u636e", "\u5927\u4e8e10");
                    JsonArray jsonArray = new JsonArray();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("page", loadedCount);
                    jsonObject.addProperty("pagesize", 10);
                    jsonObject.addProperty("maxactivitid", "1");
                    jsonArray.add(jsonObject);

                    String requestRosult = jsonArray.toString();
                    loadMoreRooms(requestRosult);
                } else {
                    // Nothing more to load
                    lRecyclerAdapter.removeFooterView();
                    Log.e("\u52a0\u8f7d\u66f4\u591a\u6570\u636e", "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u5566");
                    ToastUtil.showToast(GlobalApp.getContext(), "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u5566");
                }

            }
        });
    }

    // Opens the user's own room, creating it first if there is none
    private void enterMyRoom() {

        // Looks up the user's room with code=1. An answer of "[]" calls createRoom; otherwise
        // MyHomeActivity opens with the first entry's userid.
        int userId = UserPrefs.getUserId(GlobalApp.getContext());
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", userId);
        jsonArray.add(jsonObject);

        String myRoomStatus = jsonArray.toString();
        String myRoomStatus2 = DataCodec.encode(myRoomStatus);

        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl+"/room.do?code=1&data=" + myRoomStatus2)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        String status = DataCodec.decode(response);
                        if ("[]".equals(status)) {
                            createRoom();
                        } else {
                            Gson gson = GsonProvider.getGson();
                            List<HomeHeadInfo> myInfoBeans = gson.
                                    fromJson(status, new TypeToken<List<HomeHeadInfo>>() {
                                    }.getType());
                            Intent intent = new Intent(GlobalApp.getContext(), MyHomeActivity.class);
                            intent.putExtra("userid",myInfoBeans.get(0).getUserid());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast(GlobalApp.getContext(), "\u8fdb\u5165\u623f\u95f4\u5931\u8d25");
                    }
                });
    }

    /**
     * Names the new room after "defaultName" from the "sp" preferences, falling back to a fixed
     * string, passed through PhoneMasker.maskPhone. It is sent with the user id as code=0; any
     * answer other than "[]" shows a toast and opens the new room.
     */
    private void createRoom() {
        SharedPreferences sp = null;
        String defaultUserName = null;
        sp = GlobalApp.getContext().getSharedPreferences("sp", Context.MODE_PRIVATE);
        defaultUserName = sp.getString("defaultName", "\u9ed8\u8ba4");
        defaultUserName= PhoneMasker.maskPhone(defaultUserName);
        int userId = UserPrefs.getUserId(GlobalApp.getContext());
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", defaultUserName);
        jsonObject.addProperty("userid", userId);
        jsonArray.add(jsonObject);

        String addNewRoom = jsonArray.toString();
        addNewRoom = DataCodec.encode(addNewRoom);

        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl+"/room.do?code=0&data=" + addNewRoom)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(logTag, response);
                        String status = DataCodec.decode(response);
                        if (!"[]".equals(status)) {
                            ToastUtil.showToast(GlobalApp.getContext(), "\u521b\u5efa\u6210\u529f");
                            Gson gson = GsonProvider.getGson();
                            List<HomeHeadInfo> myroomBeans = gson.
                                    fromJson(status, new TypeToken<List<HomeHeadInfo>>() {
                                    }.getType());
                            // Fragment.startActivity throws IllegalStateException when the
                            // fragment is no longer attached, which can happen if it left its
                            // activity before the response arrived.
                            if (getActivity() == null) {
                                return;
                            }
                            Intent intent = new Intent(GlobalApp.getContext(), MyHomeActivity.class);
                            intent.putExtra("userid",myroomBeans.get(0).getUserid());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });

    }

    /**
     * Binds only when both cached strings are non-empty, so on a first launch nothing is drawn
     * until the network answers. Called from onCreateView and from each refresh.
     */
    public void loadFromCache() {
        String me_state = ConfigPrefs.getString(GlobalApp.getContext(), "HomeRunning_myInfo", "");
        String roomListCache = ConfigPrefs.getString(GlobalApp.getContext(), "HomeRunning_list", "");
        if (!TextUtils.isEmpty(roomListCache) && !TextUtils.isEmpty(me_state)) {
            bindData(me_state, roomListCache);

        }
    }

    /**
     * Sends the prepared JSON with code=4 and appends element 0's rooms to the existing page list
     * before notifying the adapter.
     */
    public void loadMoreRooms(String requestResult) {
        String enterRoom = DataCodec.encode(requestResult);
        OkHttpUtils
                .get()
                .url(ApiEndpoints.baseUrl+"/room.do?code=4&data=" + enterRoom)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Advances by 10 on every success, including a final short page; see the
                        // worked example in onLoadMore.
                        loadedCount=loadedCount+10;
                        Log.e("duobaoLoad", "" + response);
                        String result = DataCodec.decode(response);
                        Gson gson = GsonProvider.getGson();
                        List<HomeRuningFragmentBean> runningBeansMore = gson.fromJson(result, new TypeToken<List<HomeRuningFragmentBean>>() {
                        }.getType());
                        runningBeans.get(0).getPage().addAll(runningBeansMore.get(0).getPage());
                        homeAdapter.setRunningList(runningBeans);
                        homeAdapter.notifyDataSetChanged();
                        recyclerView.refreshComplete();
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // loadedCount is unchanged on error, so the next load-more asks for the
                        // same rooms again.
                        recyclerView.refreshComplete();
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_host, container, false);
        // Inflated without a parent because LRecyclerViewAdapter adds it as a footer later.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_recyclerview_list_footer_loading1,null,false);
        hostButton = (Button) rootView.findViewById(R.id.btn_myHost);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        recyclerView = (LRecyclerView) rootView.findViewById(R.id.lrv_LRecyclerView);
        ((MainActivity)getActivity()).bottomBar.post(new Runnable() {
            @Override
            public void run() {
                // The limit sits 35 dp, converted to pixels, above the bar's top. For example, a
                // top of 1700 px and a conversion to 105 px give 1595.
                bottomLimit =((MainActivity)getActivity()).bottomBar.getTop()- DensityUtil.dip2px(getContext(),35.0F);
                Log.e("bottomBarTop",""+bottomLimit);
            }
        });
        // Looked up in the activity's view tree, not in this fragment's layout.
        progressBar = (ProgressBar) getActivity().findViewById(R.id.pro_header);
        hostButton.setOnClickListener(this);
        // Cached data fills the list at once; fresh data follows from onResume.
        loadFromCache();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the network each time the fragment resumes.
        loadMyRoomInfo();
        // The screen width becomes the right-hand bound of the drag.
        final int width = getResources().getDisplayMetrics().widthPixels;
        // Lets the host button be dragged within the screen, above the bottom bar
        hostButton.setOnTouchListener(new View.OnTouchListener() {
            // The last raw finger position; it is updated after every move so each delta is
            // relative to the previous event.
            int x;
            int y;
            int newX;int newY;int topY;int bottomY; int leftX; int rightX;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                Log.e("btn_myHost","Touch:"+0);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        x= (int) event.getRawX();
                        y= (int) event.getRawY();
                        touchDownX=x;touchDownY=y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        newX= (int) event.getRawX();
                        newY= (int) event.getRawY();
                        int deltaX=newX-x;
                        int deltaY=newY-y;
                        leftX=v.getLeft()+deltaX;
                        bottomY=v.getBottom()+deltaY;
                        rightX=v.getRight()+deltaX;
                        topY=v.getTop()+deltaY;
                        if(leftX<0){
                            leftX=0;
                            rightX=leftX+v.getWidth();
                        }
                        if(topY<0){
                            topY=0;
                            bottomY=0+v.getHeight();
                        }
                        if(rightX>width){
                            rightX=width;
                            leftX=rightX-v.getWidth();
                        }
                        if(bottomY>bottomLimit){
                            bottomY=bottomLimit;
                            topY=bottomY-v.getHeight();
                        }
                        v.layout(leftX,topY,rightX,bottomY);
                        // Resetting here keeps the next delta incremental; without it the button
                        // would jump by the whole distance from the press.
                        x= (int) event.getRawX();
                        y= (int) event.getRawY();
                        v.postInvalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only a release close to the press point counts as a click
                        int dx =Math.abs((int) (event.getRawX()-touchDownX));
                        int dy =Math.abs((int) (event.getRawY()-touchDownY));
                        if(dx>5||dy>5){
                            clickEnabled=false;
                        }else{
                            clickEnabled=true;
                        }
                        break;
                }
                // Returning false lets the button's own touch handling run, so onClick fires after
                // ACTION_UP has already set clickEnabled.
                return false;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
        }
    }
    /**
     * Acts only on the host button and only when the last touch was not a drag. A logged-out user
     * goes to LoginActivity, and a logged-in one opens or creates their room.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_myHost:
                if(clickEnabled){
                if (UserPrefs.getState(GlobalApp.getContext()) == 0) {
                    // Not logged in
                    Intent intentLogin = new Intent(GlobalApp.getContext(), LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    enterMyRoom();
                }}
                break;
            default:
                break;
        }
    }

}
