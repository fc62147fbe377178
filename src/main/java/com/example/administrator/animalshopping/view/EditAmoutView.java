/*
 * Keeps amount in step with the text field. Buttons and typing both change the text, and
 * afterTextChanged then clamps the value, stores it and notifies the listener.
 */
package com.example.administrator.animalshopping.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.administrator.animalshopping.util.DensityUtil;

/**
 * 数量编辑：− / 输入框 / +，数量限制在 1 到库存之间。只有用户的改动（按钮、输入框有焦点时的输入）才回调，
 * 代码里 setText 不回调。
 */
public class EditAmoutView extends LinearLayout implements View.OnClickListener, TextWatcher {
    public EditText etAmount;
    private Button decreaseButton;
    private Button increaseButton;
    private int amount = 1;
    /**
     * Upper bound for the amount; changing it does not re-clamp a value already entered.
     */
    private int goods_storage = 1;
    private OnAmountChangeListener listener;

    public EditAmoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = DensityUtil.dip2px(context, 36);
        decreaseButton = new Button(context);
        decreaseButton.setText("-");
        addView(decreaseButton, new LayoutParams(size, size));
        etAmount = new EditText(context);
        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Six digits at most, so Integer.parseInt below cannot overflow.
        etAmount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        etAmount.setGravity(Gravity.CENTER);
        etAmount.setPadding(0, 0, 0, 0);
        etAmount.setText("1");
        addView(etAmount, new LayoutParams(size * 3 / 2, size));
        increaseButton = new Button(context);
        increaseButton.setText("+");
        addView(increaseButton, new LayoutParams(size, size));
        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        etAmount.addTextChangedListener(this);
    }

    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.listener = listener;
    }

    public int getEditNum() {
        return amount;
    }

    /**
     * Goes through afterTextChanged like any edit, so the value is clamped too, and the listener
     * is notified only if the field has focus.
     */
    public void setEditNum(int num) {
        etAmount.setText(String.valueOf(num));
    }

    @Override
    public void onClick(View v) {
        int next = v == decreaseButton ? amount - 1 : amount + 1;
        if (next < 1 || next > goods_storage) {
            return;
        }
        etAmount.setText(String.valueOf(next));
        // With focus, afterTextChanged has already updated amount and notified during setText, so
        // this check gives each click exactly one callback.
        if (!etAmount.hasFocus() && listener != null) {
            listener.onAmountChange(this, amount, false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An emptied field leaves amount at its last value.
        if (s.length() == 0) {
            return;
        }
        int typed = Integer.parseInt(s.toString());
        // Example with storage 5: typing 9 writes "5", whose own afterTextChanged stores 5 and
        // notifies; typing 0 becomes 1 the same way. A storage below 1 forces 1.
        int clamped = Math.max(1, Math.min(typed, goods_storage));
        if (clamped != typed) {
            etAmount.setText(String.valueOf(clamped));
            return;
        }
        // Only an in-range value reaches here, so amount stays between 1 and the storage whenever
        // the storage is at least 1.
        amount = typed;
        if (etAmount.hasFocus() && listener != null) {
            listener.onAmountChange(this, amount, true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount, boolean hasFocus);
    }
}
