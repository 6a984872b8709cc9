package com.classic.piano.lessons.teacher.Vivaldi.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.classic.piano.lessons.teacher.Vivaldi.R;

/**
 * The user's cash balance, earned in lessons, plays and ads and spent on songs and instruments.
 */
public class Cash
{
    private static final String PREFERENCES = "cash";
    private static final String BALANCE = "balance";

    private static Cash instance;

    private final Context appCtx;
    private final SharedPreferences preferences;

    private Cash(Context appCtx)
    {
        this.appCtx = appCtx;
        preferences = appCtx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized Cash getInstance(Context ctx)
    {
        Context appCtx = ctx.getApplicationContext();
        if (instance == null || instance.appCtx != appCtx)
        {
            instance = new Cash(appCtx);
        }
        return instance;
    }

    public int getCash()
    {
        return preferences.getInt(BALANCE, 0);
    }

    /**
     * @param amount added to the balance, negative to spend
     */
    public synchronized void addCash(int amount)
    {
        preferences.edit().putInt(BALANCE, getCash() + amount).apply();
    }

    /**
     * The balance followed by the cash icon, a square one line of the given view high.
     */
    public CharSequence cashString(TextView tv)
    {
        return withIcon(appCtx, getCash(), tv);
    }

    /**
     * An amount followed by the cash icon, a square one line of the given view high.
     */
    public static CharSequence withIcon(Context ctx, int amount, TextView tv)
    {
        Drawable d = ctx.getResources().getDrawable(R.drawable.cash_note);
        d.setBounds(0, 0, tv.getLineHeight(), tv.getLineHeight());
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(String.valueOf(amount));
        sb.append("  ");
        sb.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), sb.length() - 2, sb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }
}
