/*
 * Binds the inherited items list of cart entries to swipeable rows and keeps the server's cart in
 * step with edits made in them. Each row shows a picture, a name, the per-round total (prizequota
 * divided by unitprice) and the count still open, with an amount editor whose value is stored in
 * the entry's spnumber. Amount edits and the buy-all button write spnumber, recompute the totals
 * sent to OnCartChangeListener and send the count with updateCartNumber. The delete button hands
 * the row to OnItemDeleteListener and posts its id with deleteSelected. The cart-change listener
 * must be set before the first bind, since every bind calls updateTotal, and the data-change
 * listener before a delete reply arrives.
 */
package com.example.administrator.animalshopping.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.GoNewActivity;
import com.example.administrator.animalshopping.common.BusProvider;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.bean.EventData;
import com.example.administrator.animalshopping.bean.ShopCarNewInfo;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.view.EditAmoutView;
import com.example.administrator.animalshopping.view.SwipeMenuView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/*****
 * Description : 购物车数据适配器
 */
public class ShopCarAdapter extends ListBaseAdapter<ShopCarNewInfo> {
    public String TAG = "ShopCarAdapter";
    OnCartChangeListener cartChangeListener;
    OnDataChangedListener dataChangedListener;
    /**
     * Both are rebuilt from zero by updateTotal: totalCount is the number of entries and
     * totalNumber the sum of their spnumber values.
     */
    int totalCount = 0;
    int totalNumber = 0;
    private Activity activity;
    private OnItemDeleteListener deleteListener; //删除监听
    /**
     * Position of the row whose amount field last got a touch-up; it is written by the touch
     * listener set in onBindViewHolder.
     */
    private int clickedPosition = -1;
    /**
     * Maps an adapter position to the spnumber string stored there after a buy-all click or an
     * amount change; a later change for the same position replaces the value.
     */
    HashMap<Integer, String> selectedNumbers = new HashMap<Integer, String>();
    /**
     * Reused for each delete: the click handler clears it and adds the single id before
     * deleteSelected serializes it.
     */
    private ArrayList<Integer> deleteIds = new ArrayList<>();

    /*****
     * 构造方法
     */
    public ShopCarAdapter(Activity activity) {
        this.activity = activity;
    }

    /*****
     * 更新总条数和总购买人次
     */
    private void updateTotal(ShopCarNewInfo bean) {
        // Sums over every entry, not just bean, so the result is the same whichever row triggers
        // it. Example: spnumber values "2" and "5" give totalCount 2 and totalNumber 7. A
        // non-numeric spnumber makes parseInt throw.
        totalCount = 0;
        totalNumber = 0;
        for (int i = 0; i < items.size(); i++) {
            totalNumber += 1 * Integer.parseInt(items.get(i).getSpnumber());
            totalCount++;
        }
        cartChangeListener.onCartChanged(totalCount, totalNumber);
    }

    /*****
     * 更改次数
     **/
    private void updateCartNumber(ShopCarNewInfo bean, int count) {
        // Builds [{"value":[{"spnumber":count}],"head":[{"id":id}]}]; for id "12" and count 3 that
        // is [{"value":[{"spnumber":3}],"head":[{"id":12}]}], which is encoded with DataCodec and
        // appended to the URL of a GET. A non-numeric id makes parseInt throw before any request
        // is sent.
        JsonArray dataJson = new JsonArray();
        JsonObject dataItem = new JsonObject();
        JsonArray value = new JsonArray();
        JsonObject valueData = new JsonObject();

        valueData.addProperty("spnumber", count);
        value.add(valueData);
        JsonArray head = new JsonArray();
        JsonObject headData = new JsonObject();
        headData.addProperty("id", Integer.parseInt(bean.getId()));
        head.add(headData);

        dataItem.add("value", value);
        dataItem.add("head", head);
        dataJson.add(dataItem);

        String urlDava = DataCodec.encode(String.valueOf(dataJson));
        Log.i(TAG, "saveToDao:" + ApiEndpoints.indianaCartCode2DataUrl + urlDava);
        // The reply is only logged. A failed request shows a toast and posts "addShopCartSuccess",
        // which reloads the cart, so the local spnumber callers already changed is replaced.
        OkHttpUtils.get().url(ApiEndpoints.indianaCartCode2DataUrl + urlDava).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("checkUser", "" + e);
                ToastUtil.showToast(GlobalApp.getContext(), "网络异常，请稍后重试");
                EventData event = new EventData();
                event.setContent("addShopCartSuccess");
                BusProvider.getBus().post(event);
            }

            @Override
            public void onResponse(String object, int id) {
                String string = object;
                String outSting = DataCodec.decode(string);
                Log.i(TAG, "saveToDaostring:" + outSting);
            }
        });
    }

    /*****
     * 删除选中项
     */
    private void deleteSelected() {
        // Puts the ids under the key indianacart in a one-element list, serializes it with
        // JsonUtil, encodes it with DataCodec and appends it to the URL of a POST.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("indianacart", deleteIds);
        list.add(map);
        Log.i(TAG, "urldel:" + ApiEndpoints.commodityCartCode3DataUrl + JsonUtil.toJson(list));

        final String datas = DataCodec.encode(JsonUtil.toJson(list));
        Log.i(TAG, datas);
        OkHttpUtils.post().url(ApiEndpoints.commodityCartCode3DataUrl + datas)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed delete is only logged: no reload is requested, so the list keeps
                // whatever the delete listener did to it.
                Log.e("deleteURL", "" + e);
            }

            @Override
            public void onResponse(String object, int id) {
                String string = object;
                Log.i(TAG, "deleteInfo" + string);
                // A reply of any content counts as success and asks the owner to reload.
                dataChangedListener.onDataChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewTypes) {
        return createItemViewHolder(parent, viewTypes);
    }

    public CartViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates list_item_swipe without attaching it; its root must be a SwipeMenuView, because
        // onBindViewHolder casts itemView to that type.
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_swipe, parent, false);
        return new CartViewHolder(view);
    }

    /****
     * 设置数据刷新界面回调接口
     * */
    public void setDataChangedListener(OnDataChangedListener listener) {
        this.dataChangedListener = listener;
    }

    /****
     * 设置总数改变的回调接口
     * */
    public void setCartChangeListener(OnCartChangeListener listener) {
        this.cartChangeListener = listener;
    }

    /****
     * 设置删除Item的回调接口
     * */
    public void setDeleteListener(OnItemDeleteListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.e("onBindViewHolder", "onBindViewHolder");
        final CartViewHolder cartViewHolder = (CartViewHolder) holder;
        final ShopCarNewInfo bean = items.get(position);
        // The tag records which position the holder was last bound to; the amount listener
        // compares its captured position with it to tell whether the holder has since been bound
        // to another row.
        cartViewHolder.itemView.setTag(position);
        Log.e("getTag = ", "" + cartViewHolder.itemView.getTag());
        Log.e("posit = ", "" + cartViewHolder.itemView.getTag());
        String url = ApiEndpoints.imgBaseUrl + bean.getPicname();
        //使用Glide下载图片
        Glide.with(GlobalApp.getContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.mipmap.ic_error).into(cartViewHolder.picture);
        // Type "0" selects the ic_hall badge; any other value, null included, selects ic_circle.
        if ("0".equals(bean.getType()))
            cartViewHolder.stateImage.setBackgroundResource(R.drawable.ic_hall);
        else
            cartViewHolder.stateImage.setBackgroundResource(R.drawable.ic_circle);

        String name = bean.getShopname();
        cartViewHolder.name.setText(name);

        // Integer division: prizequota 100 and unitprice 2 give 50 per round, and with totalnumber
        // "30" remain is 20. A unitprice of 0 throws ArithmeticException.
        int perRoundCount = bean.getPrizequota() / bean.getUnitprice();  //单期总人次
        cartViewHolder.totalPassengers.setText(perRoundCount + "人次");  //单期总人次
        final int remain = perRoundCount - Integer.parseInt(bean.getTotalnumber());  //剩余次数
        cartViewHolder.remainPassengers.setText("" + remain);
        int NUMBER = 0;
        NUMBER = Integer.parseInt(bean.getSpnumber());  //购买人次
        //在列表加载时生成的position 与ViewHolder 对应 赋值购买人次
        Log.e(TAG, "" + items.get(position).getSpnumber());

        cartViewHolder.amountView.setGoods_storage(remain);

        // When the stored count exceeds what is left, the entry is lowered to remain only locally,
        // with no server request; for spnumber "25" and remain 20 both the entry and the field
        // become 20.
        if (remain >= NUMBER) {
            if ((int) cartViewHolder.itemView.getTag() == position) {
                cartViewHolder.amountView.etAmount.setText("" + NUMBER);
            } else {
                cartViewHolder.amountView.etAmount.clearFocus();
            }
            Log.e(TAG, "remain>=buynumber");
        } else {
            if ((int) cartViewHolder.itemView.getTag() == position) {
                items.get(position).setSpnumber("" + remain);
                cartViewHolder.amountView.etAmount.setText("" + remain);
                Log.e(TAG, "else remain>=buynumber");
            } else {
                cartViewHolder.amountView.etAmount.clearFocus();
            }
        }
        Log.i(TAG, "editextnumvber:" + NUMBER);

        // Runs on every bind, so the totals and the listener callback are refreshed for each row
        // drawn.
        updateTotal(bean);
        final SwipeMenuView smv = (SwipeMenuView) (cartViewHolder.itemView);
        smv.setIos(false)//这里是设置是否看起来像ios那样的滑动
                .setLeftSwipe(true);//这里是设置是否是左滑还是右滑
        cartViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without a delete listener. Order matters: deleteIds is reset to
                // this entry's id before the listener is told, the request then reads that list,
                // and updateTotal counts whatever entries remain afterwards. position is the one
                // captured at bind time.
                if (null != deleteListener) {
                    deleteIds.clear();
                    deleteIds.add(Integer.parseInt(items.get(position).getId()));
                    deleteListener.onItemDelete(position);
                    deleteSelected();
                    updateTotal(bean);
                }
            }
        });
        //当点击购买全部时
        cartViewHolder.packageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buy-all sets the entry to the whole remaining count: with remain 20 the entry,
                // the field and the server request all get 20, and the value is recorded in
                // selectedNumbers.
                items.get(position).setSpnumber("" + remain);
                cartViewHolder.amountView.etAmount.setText(bean.getSpnumber());
                updateTotal(bean);
                updateCartNumber(bean, Integer.parseInt(bean.getSpnumber()));
                selectedNumbers.put(position, bean.getSpnumber());
            }
        });
        /**
         * 当更改次数时
         */
        cartViewHolder.amountView.setOnAmountChangeListener(new EditAmoutView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount, boolean hasFocus) {
                // The holder may have been rebound to another position since this listener was
                // made; then the tag differs, nothing is written and the field just loses focus.
                // The size check keeps a captured position past the end of a shrunken list from
                // throwing.
                if ((int) cartViewHolder.itemView.getTag() == position) {
                    if (position < items.size()) {
                        items.get(position).setSpnumber("" + amount);
                        Log.e(TAG, "" + items.get(position).getSpnumber());
                        updateTotal(bean);
                        updateCartNumber(bean, amount);
                        selectedNumbers.put(position, bean.getSpnumber());
                        Log.i(TAG, "hashmapput:" + selectedNumbers.get(position));
                    }
                } else {
                    cartViewHolder.amountView.etAmount.clearFocus();
                }
            }
        });

        cartViewHolder.amountView.etAmount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the EditText still takes focus
                // and places the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    clickedPosition = position;
                    Log.i(TAG, "pos:" + position);
                }
                return false;
            }
        });
        /**商品头像跳转**/
        cartViewHolder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry's indianaid is passed as an int extra named indianaid; a non-numeric
                // value makes parseInt throw before the activity starts.
                Intent container = new Intent(GlobalApp.getContext(), GoNewActivity.class);
                // 把参数封装到Intent当中
                Log.i(TAG, "indianaid:" + items.get(position).getIndianaid());
                container.putExtra("indianaid", Integer.parseInt(items.get(position).getIndianaid()));
                activity.startActivity(container);
            }
        });
    }

    /****
     * 删除Item的回调接口
     * */
    public interface OnItemDeleteListener {
        /**
         * position is the adapter position captured when the row was bound.
         */
        void onItemDelete(int position);
    }

    /****
     * 购物车数量改变时回调接口
     * */
    public interface OnCartChangeListener {
        /**
         * cartCount is the entry count and totalNumber the summed spnumber, as computed by
         * updateTotal.
         */
        void onCartChanged(int cartCount, int totalNumber);
    }

    /****
     * 数据改变时回调接口
     * */
    public interface OnDataChangedListener {
        /**
         * Called after the server replies to a delete request.
         */
        void onDataChanged();
    }

    /****
     * 自定义ViewHolder
     * */
    private class CartViewHolder extends RecyclerView.ViewHolder {
        SwipeMenuView swipeMenu;
        Button deleteButton;
        ImageView picture;
        TextView name;
        TextView totalPassengers;
        TextView remainPassengers;
        Button packageButton;
        TextView remainTip;
        EditText countEdit;
        EditAmoutView amountView;
        ImageView stateImage;

        CartViewHolder(View itemView) {
            // Views are looked up once per holder; onBindViewHolder reuses them for each position
            // the holder shows.
            super(itemView);
            swipeMenu = (SwipeMenuView) itemView.findViewById(R.id.smv);
            deleteButton = (Button) itemView.findViewById(R.id.btnDelete);
            picture = (ImageView) itemView.findViewById(R.id.iv_pic);
            name = (TextView) itemView.findViewById(R.id.tv_product_name);
            totalPassengers = (TextView) itemView.findViewById(R.id.tv_total_passengers);
            remainPassengers = (TextView) itemView.findViewById(R.id.tv_remain_passengers);
            packageButton = (Button) itemView.findViewById(R.id.btn_package);
            remainTip = (TextView) itemView.findViewById(R.id.tv_remain_tip);
            countEdit = (EditText) itemView.findViewById(R.id.et_buy_count);
            amountView = (EditAmoutView) itemView.findViewById(R.id.amount_view);
            stateImage = (ImageView) itemView.findViewById(R.id.iv_state);
        }
    }
}
