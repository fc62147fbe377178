/*
 * Binds a list of Address records to list rows and forwards the actions taken on each row. getView
 * fills in the consignee, phone and full address text, then sets three click handlers on every
 * bind. The row reports its position to the select listener, edit starts EditAddressActivity with
 * the address fields as extras, and delete posts the address id to the server. After a delete
 * response, the data-changed listener is told so the owner can reload the list.
 */
package com.example.administrator.animalshopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.activity.EditAddressActivity;
import com.example.administrator.animalshopping.bean.Address;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.HttpClientUtil;
import com.example.administrator.animalshopping.util.JsonUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * 收货地址列表：点击行选择地址，"编辑"进入 EditAddressActivity，"删除"请求 addrs code 3 后通知列表重新加载。
 */
public class AddressAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to start the editor. Starting an activity from a non-Activity
     * context without FLAG_ACTIVITY_NEW_TASK throws, so an Activity is expected here.
     */
    private Context context;
    /**
     * Held by reference, so changes the owner makes to this list show after notifyDataSetChanged.
     */
    private List<Address> addresses;
    private OnDataChangedListener dataChangedListener;
    private OnAddressSelectListener addressSelectListener;

    public AddressAdapter(Context context, List<Address> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.dataChangedListener = listener;
    }

    public void setOnAddressSelectListener(OnAddressSelectListener listener) {
        this.addressSelectListener = listener;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one and inflates a new row only otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        }
        final Address address = addresses.get(position);
        // Province, city and county are joined with no separator: "Zhejiang", "Hangzhou" and
        // "Xihu" give "ZhejiangHangzhouXihu". The same text is shown before the street address and
        // passed to the editor as "ssx".
        final String region = address.getProvince() + address.getCity() + address.getCounty();
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(address.getConsignee());
        ((TextView) convertView.findViewById(R.id.tv_phone)).setText(address.getPhone());
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(region + address.getAddress());
        // Handlers are reset on every bind. Otherwise a recycled row would keep listeners tied to
        // the item it showed before. The final position and address capture the row's current
        // item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只有选择模式才设置了选择监听
                if (addressSelectListener != null) {
                    addressSelectListener.onAddressSelected(position);
                }
            }
        });
        convertView.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor receives copies of the fields as separate extras, not the Address
                // object itself.
                Intent intent = new Intent(context, EditAddressActivity.class);
                intent.putExtra("nameTv", address.getConsignee());
                intent.putExtra("phoneTv", address.getPhone());
                intent.putExtra("addressTv", address.getAddress());
                intent.putExtra("province", address.getProvince());
                intent.putExtra("city", address.getCity());
                intent.putExtra("county", address.getCounty());
                intent.putExtra("ssx", region);
                intent.putExtra("userid", address.getUserid());
                intent.putExtra("id", address.getId());
                context.startActivity(intent);
            }
        });
        convertView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAddress(address.getId());
            }
        });
        return convertView;
    }

    private void deleteAddress(int id) {
        // JsonUtil wraps the id into a JSON array, which is encoded with DataCodec and sent as the
        // form field "data" to the code-3 address endpoint.
        String data = DataCodec.encode(String.valueOf(JsonUtil.buildJsonArray("id", id)));
        FormBody body = new FormBody.Builder().add("data", data).build();
        HttpClientUtil.post(ApiEndpoints.addrsCode3Url, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any response, whatever its status, triggers the reload. The finally block closes
                // the response so its connection is released even if the listener throws.
                try {
                    dataChangedListener.onDataChanged();
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Implemented by the list's owner to reload addresses after a delete.
     */
    public interface OnDataChangedListener {
        void onDataChanged();
    }

    /**
     * Receives the tapped row's position, an index into the list given to the constructor.
     */
    public interface OnAddressSelectListener {
        void onAddressSelected(int position);
    }
}
