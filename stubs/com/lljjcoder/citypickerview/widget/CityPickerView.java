// Replacement for the com.lljjcoder citypickerview library: a province/city/district picker dialog
package com.lljjcoder.citypickerview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads every line of the regions.txt resource beside this class into province, city and district
 * lists kept in file order, and shows them in a dialog of three NumberPickers. Picking a province
 * or city refills the pickers below it, starting at their first entry. Confirm passes the listener
 * exactly three names: province, city and district.
 */
public class CityPickerView {
    private final Context context;
    //省 -> (市 -> 区县), 读自同目录的regions.txt, 每行: 省 市 区县...
    private final Map<String, Map<String, String[]>> regions = new LinkedHashMap<>();
    private OnCityItemClickListener listener;

    public CityPickerView(Context context) {
        this.context = context;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("regions.txt"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (!regions.containsKey(parts[0])) regions.put(parts[0], new LinkedHashMap<String, String[]>());
                regions.get(parts[0]).put(parts[1], Arrays.copyOfRange(parts, 2, parts.length));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final NumberPicker provincePicker = new NumberPicker(context);
        final NumberPicker cityPicker = new NumberPicker(context);
        final NumberPicker districtPicker = new NumberPicker(context);
        final String[] provinces = regions.keySet().toArray(new String[0]);
        provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fill(cityPicker, regions.get(provinces[newVal]).keySet().toArray(new String[0]));
            fill(districtPicker, regions.get(provinces[newVal]).get(cityPicker.getDisplayedValues()[0]));
        });
        cityPicker.setOnValueChangedListener((picker, oldVal, newVal) -> fill(districtPicker,
                regions.get(provinces[provincePicker.getValue()]).get(picker.getDisplayedValues()[newVal])));
        fill(provincePicker, provinces);
        fill(cityPicker, regions.get(provinces[0]).keySet().toArray(new String[0]));
        fill(districtPicker, regions.get(provinces[0]).get(cityPicker.getDisplayedValues()[0]));
        LinearLayout layout = new LinearLayout(context);
        for (NumberPicker picker : new NumberPicker[]{provincePicker, cityPicker, districtPicker}) {
            layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        new AlertDialog.Builder(context).setTitle("选择城市").setView(layout).setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> listener.onSelected(provinces[provincePicker.getValue()],
                        cityPicker.getDisplayedValues()[cityPicker.getValue()],
                        districtPicker.getDisplayedValues()[districtPicker.getValue()]))
                .show();
    }

    private static void fill(NumberPicker picker, String[] values) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
    }

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);
    }
}
