/*
 * Robolectric checks of two RecyclerView adapters. Each test lays out a list on a plain activity,
 * reads the bound view holders by position and then checks Butter Knife unbinding on one holder.
 * The statement test checks each field's text and the colour chosen by transaction type. The
 * chat-user test checks the row text and that tapping a row passes the tapped User to the
 * listener.
 */
package com.minenor.mobi.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.minenor.mobi.R;
import com.minenor.mobi.model.AccountStatement;
import com.minenor.mobi.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * A bare activity hosts the lists; none of the app's own screens is involved.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView create and bind
     * holders for the visible rows, so findViewHolderForAdapterPosition returns them instead of
     * null.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void accountStatementRowsShowTheirTransactionCreditGreenOthersRed() {
        RecyclerView list = show(new AdapterAccountStatement(activity, new ArrayList<>(Arrays.asList(
                new AccountStatement("R1", "500.00", "Added via UPI", "Credit", "2026-12-01", "10:15"),
                new AccountStatement("R2", "200.00", "Withdrawal", "Debit", "2026-12-02", "11:30")))));
        // Colours are read from resources rather than written into the test, so it follows any
        // change to colorGreen or colorRed.
        int green = activity.getColor(R.color.colorGreen);
        int red = activity.getColor(R.color.colorRed);

        AdapterAccountStatement.MyDataHolder credit = (AdapterAccountStatement.MyDataHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("R1", credit.tvReferenceId.getText().toString());
        assertEquals("500.00", credit.tvTransactionAmount.getText().toString());
        assertEquals("Added via UPI", credit.tvDescription.getText().toString());
        assertEquals("Credit", credit.tvStatus.getText().toString());
        // Date and time are shown together in one view, joined by a single space.
        assertEquals("2026-12-01 10:15", credit.tvDate.getText().toString());
        assertEquals(green, credit.tvStatus.getCurrentTextColor());
        assertEquals(green, credit.tvTransactionAmount.getCurrentTextColor());

        AdapterAccountStatement.MyDataHolder debit = (AdapterAccountStatement.MyDataHolder) list.findViewHolderForAdapterPosition(1);
        // The Debit row gets red for both the status and the amount.
        assertEquals(red, debit.tvStatus.getCurrentTextColor());
        assertEquals(red, debit.tvTransactionAmount.getCurrentTextColor());

        // Binding the holder again yields a fresh Unbinder. Its first unbind nulls the bound
        // fields, and a second call throws IllegalStateException.
        Unbinder binding = ButterKnife.bind(debit, debit.itemView);
        binding.unbind();
        assertNull(debit.tvDate);
        assertThrows(IllegalStateException.class, binding::unbind);
    }

    @Test
    public void chatUserRowsShowNameAndPhoneAndReportTheTappedUser() {
        ArrayList<User> users = new ArrayList<>(Arrays.asList(new User("Asha", "9876500000"), new User("Ravi", "9876511111")));
        // A one-element array lets the lambda record the clicked user, since a lambda cannot
        // assign a local variable.
        User[] clicked = new User[1];
        RecyclerView list = show(new AdapterAdminChatUsers(activity, users, user -> clicked[0] = user));

        AdapterAdminChatUsers.DataHolder second = (AdapterAdminChatUsers.DataHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Ravi", second.tvAdminChatUserName.getText().toString());
        assertEquals("9876511111", second.tvAdminChatMobileNo.getText().toString());
        second.itemView.performClick();
        // assertSame checks that the listener receives the list's own User object, not an equal
        // one.
        assertSame(users.get(1), clicked[0]);

        Unbinder binding = ButterKnife.bind(second, second.itemView);
        binding.unbind();
        assertThrows(IllegalStateException.class, binding::unbind);
    }
}
