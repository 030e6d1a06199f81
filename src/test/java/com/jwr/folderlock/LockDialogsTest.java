/*
 * Opens the search dialog and the auto-lock time dialog over a main screen and checks what their
 * lists show. The search test stores three lock rows in the database, types queries and waits for
 * each result, since filtering finishes off the main thread. An empty query shows no rows at all.
 * The time test listens on LocalBroadcastManager for the "on_item_click_action" broadcast sent on
 * each pick, and reads the chosen LockAutoTime and the isLast flag from it.
 */
package com.jwr.folderlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordetro.demo.MainActivity;
import com.dordetro.uisdk.bean.CommLockInfo;
import com.dordetro.uisdk.bean.LockAutoTime;
import com.dordetro.uisdk.dbhelper.DbHelper;
import com.file.lock.widget.SearchDialog;
import com.file.lock.widget.SelectTimeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search dialog over the lock list and the auto-lock time dialog. */
@RunWith(RobolectricTestRunner.class)
public class LockDialogsTest {

    @Before
    public void restart() throws Exception {
        AppRestart.restart();
    }

    @Test
    public void searchListsLockRowsByAppName() throws Exception {
        // The activity serves as the dialogs' host and as the context for DbHelper.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<CommLockInfo> rows = new ArrayList<>();
        for (String name : new String[]{"Calculator", "Camera", "Mail"}) {
            CommLockInfo info = new CommLockInfo("pkg." + name, true, false);
            info.setAppName(name);
            rows.add(info);
        }
        // The rows are stored before the dialog opens, so every query below searches this set.
        DbHelper.getInstance(host).insertLockList(rows);
        SearchDialog dialog = new SearchDialog(host);
        dialog.show();
        EditText query = dialog.findViewById(R.id.edit_search);
        RecyclerView list = dialog.findViewById(R.id.recycler_view);

        // "Ca" matches Calculator and Camera; "lcu" matches Calculator from the middle of its
        // name, so matching is by substring, not by prefix.
        query.setText("Ca");
        awaitCount(list, 2);
        query.setText("lcu");
        awaitCount(list, 1);
        query.setText("zzz");
        awaitCount(list, 0);
        query.setText("Mail");
        awaitCount(list, 1);
        // Cleared text empties the list at once, without a wait, instead of listing every row.
        query.setText("");
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void timePickReachesLocalReceiver() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(host).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("on_item_click_action"));
        String[] titles = host.getResources().getStringArray(R.array.lock_time_array);
        // Passing titles[1] preselects that entry, so row 1 starts out checked.
        SelectTimeDialog dialog = new SelectTimeDialog(host, titles[1]);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        assertEquals(8, list.getAdapter().getItemCount());
        assertTrue(row(list, 1).isChecked());

        row(list, 2).performClick();
        // Row 7 may lie outside the laid-out area; scrolling and idling binds its holder, and
        // row() would throw otherwise.
        list.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        row(list, 7).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One broadcast per click, in click order.
        assertEquals(2, received.size());
        LockAutoTime picked = received.get(0).getParcelableExtra("info");
        assertEquals(titles[2], picked.getTitle());
        // The entry titled titles[2] carries 60 × 1000 = 60,000 ms, one minute.
        assertEquals(60 * 1000L, picked.getTime());
        assertFalse(received.get(0).getBooleanExtra("isLast", true));
        // The last entry carries time 0 and is the only one sent with isLast true.
        assertEquals(0L, received.get(1).<LockAutoTime>getParcelableExtra("info").getTime());
        assertTrue(received.get(1).getBooleanExtra("isLast", false));
        assertTrue(row(list, 7).isChecked());
    }

    private static CheckedTextView row(RecyclerView list, int position) {
        return (CheckedTextView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The search runs on a pool thread; waits for its result to reach the list. */
    private static void awaitCount(RecyclerView list, int count) throws InterruptedException {
        // Polls up to 100 × 20 ms, idling the looper so the search thread's posted result reaches
        // the adapter.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getItemCount());
    }
}
