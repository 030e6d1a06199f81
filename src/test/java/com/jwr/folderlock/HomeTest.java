/*
 * Drives the main screen's home grid and bottom tabs. With storage permission granted, each of the
 * nine tiles starts its own screen and the tabs swap fragments in flContainer. Without the
 * permission, the first tile shows PermissionDialog instead, whose button requests both storage
 * permissions. Launches are read from the shadow application's queue of started activities, which
 * getNextStartedActivity pops one at a time, so each click is checked right after it. openMain
 * idles the main looper after setup so posted work, such as the grid's first layout, finishes
 * before views are looked up.
 */
package com.jwr.folderlock;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordetro.demo.AboutActivity;
import com.dordetro.demo.DisguiseActivity;
import com.dordetro.demo.MainActivity;
import com.dordetro.demo.ui.auto.AutoHideFragment;
import com.dordetro.demo.ui.browser.BrowserActivity;
import com.dordetro.demo.ui.home.HomeFragment;
import com.dordetro.uisdk.bean.MenuInfo;
import com.dordetro.uisdk.ui.album.AlbumActivity;
import com.dordetro.uisdk.ui.contact.ContactGroupActivity;
import com.dordetro.uisdk.ui.media.MediaListActivity;
import com.file.lock.widget.PermissionDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, its home grid and the storage permission gate. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void restart() throws Exception {
        AppRestart.restart();
    }
    /**
     * Both storage permissions; the dialog test expects exactly this array, in this order, to be
     * requested.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void eachTileOpensItsScreenAndTabsSwitchPages() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting both up front lets the gated tiles start their screens directly instead of
        // showing PermissionDialog.
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity main = openMain();
        RecyclerView grid = main.findViewById(R.id.rvHome);
        assertEquals(9, grid.getAdapter().getItemCount());
        TextView caption = tile(grid, 0).findViewById(R.id.tvItemCaption);
        assertEquals(app.getString(R.string.menu_photo), caption.getText().toString());

        List<String> opened = new ArrayList<>();
        // Each click is followed at once by popping its intent, so opened keeps click order. A
        // tile that started nothing would give a null intent and fail with a NullPointerException
        // here.
        for (int i = 0; i < 9; i++) {
            tile(grid, i).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            opened.add(next.getComponent().getClassName());
            if (i == 0) {
                // Tile 0 passes a MenuInfo of type 1 under "param_menu", the same extra GlideTest
                // builds by hand.
                assertEquals(1, next.<MenuInfo>getParcelableExtra("param_menu").getType());
            }
        }
        // Four tiles open AlbumActivity and differ only in the MenuInfo they pass.
        assertEquals(Arrays.asList(AlbumActivity.class.getName(), AlbumActivity.class.getName(),
                MediaListActivity.class.getName(), AlbumActivity.class.getName(),
                ContactGroupActivity.class.getName(), AlbumActivity.class.getName(),
                BrowserActivity.class.getName(), DisguiseActivity.class.getName(),
                AboutActivity.class.getName()), opened);

        main.findViewById(R.id.tabAuto).performClick();
        // The fragment change is committed through the main looper, so it is idled before
        // findFragmentById.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof AutoHideFragment);
        main.findViewById(R.id.tabHome).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof HomeFragment);
    }

    @Test
    public void gatedTileAsksForStoragePermissionThroughDialog() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = openMain();
        RecyclerView grid = main.findViewById(R.id.rvHome);
        tile(grid, 0).performClick();
        // No permission was granted in this test, so the click starts nothing and shows the dialog
        // instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        PermissionDialog dialog = (PermissionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The button closes the dialog and requests the storage pair. The shadow only records the
        // request and grants nothing, so the permissions stay denied afterwards.
        dialog.findViewById(R.id.btn_permission).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(STORAGE),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));

        // Tile 4 still opens the contact screen without storage permission, so it is not behind
        // the gate.
        tile(grid, 4).performClick();
        assertEquals(ContactGroupActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position with no bound holder, so this
     * throws a NullPointerException for a tile that is not laid out.
     */
    private static android.view.View tile(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }
}
