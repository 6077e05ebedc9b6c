/*
 * Builds the minus, number and plus views in code and keeps the count as an int, with numberView
 * showing it. Every press goes through step, which computes the new value and then notifies.
 * setNumber is the one place that parses and displays a value. init uses it to start at 0, and
 * callers use it to load a count without firing listeners.
 */
package miritro.quixange.user.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A quantity control: "−", the number, "+". Each press moves the number by one, never below 0,
 * then calls the value-change listener and then the click listener. setNumber calls neither.
 */
public class CartButton extends LinearLayout {

    /**
     * Inside this class the nested type hides View.OnClickListener, so setOnClickListener below
     * overloads View's method; a listener set through View's own version is never called by step.
     */
    public interface OnClickListener {
        void onClick(View view);
    }

    public interface OnValueChangeListener {
        void onValueChange(CartButton view, int oldValue, int newValue);
    }

    private TextView numberView;
    private int number;
    private OnClickListener clickListener;
    private OnValueChangeListener valueChangeListener;

    public CartButton(Context context) {
        super(context);
        init(context);
    }

    public CartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // This converts 8dp to pixels; at a density of 2.0 it gives 16.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics()));

        TextView minusView = new TextView(context);
        minusView.setText("\u2212");
        minusView.setPadding(padding, 0, padding, 0);
        minusView.setOnClickListener(v -> step(-1));

        numberView = new TextView(context);
        numberView.setGravity(Gravity.CENTER);
        numberView.setPadding(padding, 0, padding, 0);

        TextView plusView = new TextView(context);
        plusView.setText("+");
        plusView.setPadding(padding, 0, padding, 0);
        plusView.setOnClickListener(v -> step(1));

        addView(minusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(numberView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(plusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // This has to run after numberView is created, because setNumber writes into it.
        setNumber("0");
    }

    private void step(int delta) {
        int oldValue = number;
        // At 0, a minus press gives max(0, -1) = 0, and both listeners still run with an old and
        // new value of 0.
        int newValue = Math.max(0, oldValue + delta);
        setNumber(String.valueOf(newValue));
        if (valueChangeListener != null) {
            valueChangeListener.onValueChange(this, oldValue, newValue);
        }
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    public String getNumber() {
        return String.valueOf(number);
    }

    public void setNumber(String number) {
        // parseInt throws NumberFormatException for null or non-numeric text. It accepts "-3", and
        // a plus press on -3 then gives max(0, -2) = 0.
        this.number = Integer.parseInt(number);
        numberView.setText(String.valueOf(this.number));
    }

    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.valueChangeListener = listener;
    }
}
