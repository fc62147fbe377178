/*
 * Lists a user's red packets with status 0 from the bonus endpoint with code 1, and in selection
 * mode lets the user pick one and post it on the event bus. onCreateView reads the arguments into
 * userId, useRedPackage and minAmount, registers with the bus, wires the buttons and starts
 * loadRedPackets. Each load builds a new adapter from the response, and pull-to-refresh runs the
 * same load again. The chosen index lives in the static RedHaveAdapter.selectedPosition and is
 * read against redList, and the host must be a RedPackageActivity because each adapter gets the
 * activity cast to that type.
 */
package com.example.administrator.animalshopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.BusProvider;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.activity.RechargeActivity;
import com.example.administrator.animalshopping.activity.RedPackageActivity;
import com.example.administrator.animalshopping.adapter.RedHaveAdapter;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.bean.EventData;
import com.example.administrator.animalshopping.bean.RedHaveBean;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 红包管理页
 */
public class RedHaveFragment extends Fragment {


    /**
     * List from the last non-empty load; the confirm button indexes it by the adapter's selected
     * position.
     */
    private List<RedHaveBean> redList;
    private LRecyclerView recyclerView;
    private LinearLayout noDataLayout;
    /**
     * From argument useRedPackage, false by default; shows the confirm button and is passed on to
     * the adapter.
     */
    private boolean useRedPackage;
    /**
     * From argument min_amount, 0 by default; sent to the server as a filter only when above zero.
     */
    private int minAmount;
    /**
     * Either the other user's id from the arguments or the signed-in user's id from UserPrefs.
     */
    private int userId;

    /**
     * Builds a one-element JSON array of filters, encodes it with DataCodec and sends it in the
     * query string.
     */
    private void loadRedPackets(){
        JsonArray ja = new JsonArray();
        JsonObject joo= new JsonObject();
        joo.addProperty("userid",userId);
        joo.addProperty("status",0);
        if(minAmount>0){
            joo.addProperty("min_amount",minAmount);
        }
        ja.add(joo);
        String jsons = DataCodec.encode(ja.toString());
        OkHttpUtils.get()
                .url(ApiEndpoints.BASE_URL+"/bonus.do?code=1"+"&data="+jsons)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("RedHaveFragment","redpackage load failed",e);
                        // On failure any items already shown stay; the no-data view appears only
                        // if nothing has been shown yet.
                        if(recyclerView.getAdapter()==null){
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                        recyclerView.refreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String json = DataCodec.decode(response);
                        Log.i("RedHaveFragment","redpackage:"+json);
                        // A bare empty array means no packets; if a list was shown before, it is
                        // swapped for an empty adapter so old items disappear.
                        if("[]".equals(json)){
                            noDataLayout.setVisibility(View.VISIBLE);
                            if(recyclerView.getAdapter()!=null){
                                RedHaveAdapter emptyAdapter = new RedHaveAdapter((RedPackageActivity) getActivity(), new ArrayList<RedHaveBean>(),useRedPackage);
                                recyclerView.setAdapter(new LRecyclerViewAdapter(emptyAdapter));
                            }
                            recyclerView.refreshComplete();
                        } else{
                            noDataLayout.setVisibility(View.GONE);

                            // redList is replaced here only, so after an empty response it still
                            // holds the previous items.
                            redList = GsonProvider.getGson().fromJson(json,new TypeToken<List<RedHaveBean>>(){}.getType());

                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            RedHaveAdapter mAllAnimalsAdapter = new RedHaveAdapter((RedPackageActivity) getActivity(), redList,useRedPackage);
                            LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAllAnimalsAdapter);
                            recyclerView.setAdapter(lRecyclerViewAdapter);
                            recyclerView.refreshComplete();
                        }
                    }
                });
        // The listener is set again on every load, and a pull-to-refresh simply calls this same
        // method.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRedPackets();
            }
        });

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_red_have,container,false);
        final Bundle args = getArguments();
        // Arguments must be present; missing keys fall back to false and 0.
        boolean isOtherUser = args.getBoolean("isOtherUser");
        int otherUserId = args.getInt("otherUserid");
        if (isOtherUser){
            userId = otherUserId;
        } else{
            userId = UserPrefs.getUserId(GlobalApp.getContext());
        }
        useRedPackage = getArguments().getBoolean("useRedPackage",false);
        minAmount = getArguments().getInt("min_amount",0);
        Log.i("RedHaveFragment","useRedPackage"+useRedPackage);
        // Registered here and unregistered in onDestroyView, so bus registration follows the
        // view's lifetime.
        BusProvider.getBus().register(this);
        recyclerView = (LRecyclerView) view.findViewById(R.id.LRecyclerView);
        Button choseRed = (Button) view.findViewById(R.id.btn_sure_red_package);
        noDataLayout = (LinearLayout) view.findViewById(R.id.ll_nodata);
        Button rechargeButton = (Button) view.findViewById(R.id.bt_recharge);
        if (useRedPackage){
            choseRed.setVisibility(View.VISIBLE);
        }


        choseRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("RedHaveFragment","lastpostion:"+RedHaveAdapter.selectedPosition);
                EventData eventData = new EventData();
                // -1 means no packet chosen; the event is still posted with content redpackage,
                // only without id and amount.
                if(RedHaveAdapter.selectedPosition!=-1){
                    eventData.setRpid(Integer.parseInt(redList.get(RedHaveAdapter.selectedPosition).getId()));//选中红包id
                    // Money is sent as a whole number, so the bean's money string must parse as an
                    // int.
                    int number  = Integer.parseInt(redList.get(RedHaveAdapter.selectedPosition).getMoney());
                    Log.i("RedHaveFragment","rpmoney:"+number+"lastpostion:"+RedHaveAdapter.selectedPosition);
                    eventData.setRpmoney(number);//选中红包金额
                }
                eventData.setContent("redpackage");
                BusProvider.getBus().post(eventData);
                // The host activity is closed right after the event is posted.
                getActivity().finish();
            }
        });
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RechargeActivity.class);
                startActivity(intent);
            }
        });

        loadRedPackets();
        return view;
    }

    @Override
    public void onDestroyView() {
        BusProvider.getBus().unregister(this);
        super.onDestroyView();
    }
}
