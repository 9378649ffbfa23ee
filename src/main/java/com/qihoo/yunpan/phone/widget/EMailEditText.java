/*
 * Wraps an AutoCompleteTextView and a clear button inflated from a layout, applying an optional
 * hint and pixel text size from XML attributes. The input's events then go to helper listeners
 * that receive this view. updateSuggestions refills the shared suggestions list from the typed
 * text. onAddressSelected cleans an address, empties the field and passes the address to the
 * listener.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

/**
 * E-mail address field: suggests common mail domains while typing, has a clear button, and
 * commits the typed address (on space, ";", the IME action or a suggestion tap) to the address
 * listener, then empties itself for the next address.
 */
public class EMailEditText extends LinearLayout {
    private static final String[] DOMAINS = { "qq.com", "163.com", "126.com", "sina.com", "sohu.com",
            "gmail.com", "hotmail.com", "360.cn", "yahoo.com" };

    AutoCompleteTextView inputView;
    View clearButton;
    String previousText = "";
    ArrayList<String> suggestions = new ArrayList<String>();
    SuggestionAdapter<String> suggestionAdapter;
    boolean textChangedOnce = false;
    private AddressSelectListener addressSelectListener;

    public EMailEditText(Context context) {
        this(context, null);
    }

    public EMailEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.email_qaet_view, this);
        inputView = (AutoCompleteTextView) findViewById(R.id.email_input);
        clearButton = findViewById(R.id.email_clear);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SendEmailEditText);
            CharSequence hint = a.getText(R.styleable.SendEmailEditText_hint);
            if (hint != null) {
                inputView.setHint(hint);
            }
            // The size is applied only when the attribute is present; getDimension returns pixels,
            // hence COMPLEX_UNIT_PX.
            if (a.hasValue(R.styleable.SendEmailEditText_textSize)) {
                inputView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        a.getDimension(R.styleable.SendEmailEditText_textSize, inputView.getTextSize()));
            }
            // recycle releases the TypedArray and must come after the last read.
            a.recycle();
        }
        inputView.addTextChangedListener(new EmailTextWatcher(this, context));
        inputView.setOnItemClickListener(new SuggestionClickListener(this));
        inputView.setOnEditorActionListener(new EditorActionHandler(this));
        inputView.setOnFocusChangeListener(new FocusVisibilityListener(this));
        clearButton.setOnClickListener(new ClearButtonListener(this));
    }

    public void setAddressSelectListener(AddressSelectListener listener) {
        this.addressSelectListener = listener;
    }

    public void setDropDownWidth(int width) {
        inputView.setDropDownWidth(width);
    }

    /**
     * Hands the address (without a trailing space or ";") to the listener and empties the field.
     */
    void onAddressSelected(String address) {
        String text = address == null ? "" : address.trim();
        while (text.endsWith(";")) {
            text = text.substring(0, text.length() - 1).trim();
        }
        if (text.length() == 0) {
            return;
        }
        // The field and previousText are reset before the listener runs, so the listener sees an
        // empty field.
        previousText = "";
        inputView.setText("");
        if (addressSelectListener != null) {
            addressSelectListener.onAddressSelected(text);
        }
    }

    /**
     * "name" and "name@d" become "name@domain" for each known domain starting with "d".
     */
    void updateSuggestions(String text) {
        // Suggestions are cleared first, so blank input leaves none.
        suggestions.clear();
        String value = text.trim();
        if (value.length() == 0) {
            return;
        }
        // Only the first '@' splits user from domain. "bob" has an empty typed domain and matches
        // every entry, giving one suggestion per domain. "@x" gives none since the user is empty,
        // and "a@b@c" gives none since no domain starts with "b@c".
        int at = value.indexOf('@');
        String user = at < 0 ? value : value.substring(0, at);
        String typedDomain = at < 0 ? "" : value.substring(at + 1);
        if (user.length() == 0) {
            return;
        }
        for (String domain : DOMAINS) {
            if (domain.startsWith(typedDomain)) {
                suggestions.add(user + "@" + domain);
            }
        }
    }
}
