/*
 * Converts an amount of a foreign currency into RMB. loadRates fills rates and the spinner labels
 * in the same order, so a spinner position indexes rates. Each amount edit, spinner change and new
 * rate list calls showResult. showResult passes the amount and the picked rate's price to convert,
 * then shows the result sentence or clears it.
 */
package com.fx678.finace.m225.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m000.ui.BaseACA;
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.network.ApiClient;
import com.fx678.finace.network.RestModel;
import com.fx678.finace.network.RxExecutor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Currency converter: the RMB rates of forex/exchange.php; an amount of the picked currency is
 * shown in RMB at its rate.
 */
public class HuiLvA extends BaseACA {

    /**
     * Kept parallel to currencyAdapter: entry i is the rate behind spinner label i.
     */
    private final List<RestModel.RMBprice> rates = new ArrayList<>();
    private ArrayAdapter<String> currencyAdapter;
    private Spinner currencyView;
    private EditText amountView;
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m225huilv_a);
        currencyView = (Spinner) findViewById(R.id.huilv_currency);
        amountView = (EditText) findViewById(R.id.huilv_amount);
        resultView = (TextView) findViewById(R.id.huilv_result);
        currencyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new ArrayList<String>());
        currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currencyView.setAdapter(currencyAdapter);
        currencyView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showResult();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected the position is invalid, so showResult clears the text.
                showResult();
            }
        });
        amountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit, so the result follows the user's typing.
                showResult();
            }
        });
        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadRates();
    }

    private void loadRates() {
        // The same time value goes into both the request and its signature.
        String time = DateFormatter.getTime(this);
        RxExecutor.execute(ApiClient.getInstance().getService(this)
                .getRmbExchange("YOUR_API_KEY", time, DateFormatter.sign(time)), new Subscriber<ArrayList<RestModel.RMBprice>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ArrayList<RestModel.RMBprice> list) {
                // Both lists are cleared together to keep their indexes matched. A null list
                // leaves the spinner empty and the result blank.
                rates.clear();
                currencyAdapter.clear();
                if (list != null) {
                    for (RestModel.RMBprice p : list) {
                        rates.add(p);
                        currencyAdapter.add(p.name + " " + p.code);
                    }
                }
                currencyAdapter.notifyDataSetChanged();
                // The spinner can keep its position while the rates under it change, so the result
                // is recomputed.
                showResult();
            }
        });
    }

    private void showResult() {
        // getSelectedItemPosition returns -1 when nothing is selected; the range check turns that,
        // or any index past rates, into a blank result.
        int pos = currencyView.getSelectedItemPosition();
        String amount = amountView.getText().toString();
        String result = pos >= 0 && pos < rates.size() ? convert(amount, rates.get(pos).price) : null;
        if (result == null) {
            resultView.setText("");
        } else {
            // The amount is shown trimmed, the same way convert read it.
            resultView.setText(getString(R.string.huilv_result, amount.trim(), rates.get(pos).name, result));
        }
    }

    /**
     * The amount in RMB at the price of one unit, to 2 places; null when the amount or the price
     * is empty or no number.
     */
    public static String convert(String amount, String price) {
        // A blank amount returns here, before any parsing.
        if (amount == null || price == null || amount.trim().length() == 0) {
            return null;
        }
        try {
            // BigDecimal multiplies exactly and only then rounds HALF_UP to two places. Examples:
            // "100" × "6.8259" = 682.5900 gives "682.59", and "0.005" × "1" gives "0.01".
            return new BigDecimal(amount.trim()).multiply(new BigDecimal(price.trim()))
                    .setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            // Text such as "1,000" or "abc", or an empty price, fails BigDecimal parsing and
            // yields null.
            return null;
        }
    }
}
