/*
 * Drives the contacts screens under Robolectric against the real ContactManager store, checking
 * both what each screen shows and what the store holds after each action. Every test starts from a
 * restarted app, and opening the group screen then leaves one seeded "My Contacts" group.
 * firstGroupId opens that screen and keeps it in groupScreen, so openFirstGroup must come after
 * it, since it taps a row of that kept screen. A screen started by a tap is built by hand from its
 * recorded intent, and results are routed back with receiveResult. idle and waitFor advance the
 * main looper so posted work and adapter updates land before the asserts.
 */
package com.jwr.folderlock;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dordetro.db.bean.Contact;
import com.dordetro.db.bean.ContactGroup;
import com.dordetro.db.helper.ContactManager;
import com.dordetro.uisdk.ui.contact.ContactAddActivity;
import com.dordetro.uisdk.ui.contact.ContactGroupActivity;
import com.dordetro.uisdk.ui.contact.ContactListActivity;
import com.dordetro.uisdk.ui.contact.ContactPreviewActivity;
import com.dordetro.uisdk.ui.contact.IGroup;
import com.dordetro.uisdk.ui.contact.local.LocalContactListActivity;
import com.jwr.folderlock.stubs.ContactsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts vault: groups, contacts and the import from the phone, driven through the screens. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Context for every store lookup and for the phone provider inserts; set again in setUp for
     * each test.
     */
    private Application app;
    /**
     * Kept by firstGroupId so that openFirstGroup can tap its first row; stays null until
     * firstGroupId runs.
     */
    private ContactGroupActivity groupScreen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Restarting before each test keeps groups and contacts written by one test from showing
        // up in the next, whatever order the tests run in.
        AppRestart.restart();
    }

    @Test
    public void groupsSeedCreateAndDeleteWithContacts() {
        // On a restarted app, opening this screen leaves exactly one group, the seeded default,
        // which the two asserts below rely on.
        ContactGroupActivity screen = Robolectric.buildActivity(ContactGroupActivity.class).setup().get();
        List<ContactGroup> groups = db().getAllGroups();
        assertEquals(1, groups.size());
        assertEquals("My Contacts", groups.get(0).getTitle());

        // The fab opens the create dialog, whose name field and type rows are filled in below.
        screen.findViewById(R.id.fab).performClick();
        AlertDialog create = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) create.findViewById(R.id.editAlbum)).setText("Office");
        // Tapping the work row puts the tick icon on it, and the saved group's type is then
        // IGroup.work's ordinal.
        create.findViewById(R.id.ivWorkLayout).performClick();
        assertEquals(R.drawable.work_list_icon_tick, resOf((ImageView) create.findViewById(R.id.ivWork)));
        click(create, AlertDialog.BUTTON_POSITIVE);
        // The new group is expected at index 1, after the seeded one, and the grid shows it at
        // position 1 with the work icon.
        ContactGroup office = db().getAllGroups().get(1);
        assertEquals("Office", office.getTitle());
        assertEquals(IGroup.work.ordinal(), office.getType());
        View tile = item(screen, R.id.rvAlbum, 1);
        assertEquals("Office", text(tile, R.id.tvName));
        assertEquals(R.drawable.work_list_icon, resOf((ImageView) tile.findViewById(R.id.ivCover)));

        // Ann is written straight to the store, not through a screen, so that the group delete
        // below can be seen removing that group's contacts too.
        Contact ann = new Contact("Ann", "13800000000");
        ann.setGroupId(office.getId());
        db().addContact(ann);
        // The more button opens a confirmation, and its positive button deletes the group. Only
        // the seed is left, the deleted id has no contacts, and the grid drops to one tile.
        tile.findViewById(R.id.ivMore).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, db().getAllGroups().size());
        assertTrue(db().getContacts(office.getId()).isEmpty());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rvAlbum)).getAdapter().getItemCount());
    }

    @Test
    public void contactAddRejectPreviewAndEdit() throws Exception {
        int groupId = firstGroupId();
        ContactListActivity list = openFirstGroup();

        list.findViewById(R.id.fab).performClick();
        // The started intent is taken and built into the add screen by hand. The list only learns
        // of the save later, through receiveResult.
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        ContactAddActivity add = Robolectric.buildActivity(ContactAddActivity.class, addIntent).setup().get();
        idle();
        // The same editValue field takes the name first and then, once spinnerType is at position
        // 1, the phone. The stored contact below shows that both values were kept.
        field(add).setText("Zoe");
        ((Spinner) add.findViewById(R.id.spinnerType)).setSelection(1);
        idle();
        // Ten digits, one fewer than the number accepted below. Saving is refused with a "Phone
        // error" toast, the screen stays open and nothing is stored.
        field(add).setText("1380013800");
        shadowOf(add).clickMenuItem(R.id.item_sure);
        assertEquals("Phone error", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(db().getContacts(groupId).isEmpty());

        field(add).setText("13800138000");
        shadowOf(add).clickMenuItem(R.id.item_sure);
        assertTrue(add.isFinishing());
        Contact zoe = db().getContacts(groupId).get(0);
        assertEquals("Zoe", zoe.getName());
        assertEquals("13800138000", zoe.getPhone());
        // Hands the add screen's result back to the list, which must then show Zoe at row 0 for
        // the preview tap below.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());

        item(list, R.id.rvAlbum, 0).performClick();
        // peek leaves the intent queued so that next() can still consume it. previewIntent is kept
        // to route the preview's result back to the list at the end.
        Intent previewIntent = shadowOf(list).peekNextStartedActivity();
        ContactPreviewActivity preview = next(list, ContactPreviewActivity.class);
        assertEquals("Zoe", ((TextView) preview.findViewById(R.id.tvName)).getText().toString());
        assertEquals("13800138000", text(item(preview, R.id.rvData, 0), R.id.tvValue));

        preview.findViewById(R.id.ivEdit).performClick();
        Intent editIntent = shadowOf(preview).getNextStartedActivity();
        // The edit screen is the same add activity, started from the preview. Its field comes
        // prefilled with the stored name.
        ContactAddActivity edit = Robolectric.buildActivity(ContactAddActivity.class, editIntent).setup().get();
        idle();
        assertEquals("Zoe", field(edit).getText().toString());
        field(edit).setText("Zoey");
        shadowOf(edit).clickMenuItem(R.id.item_sure);
        List<Contact> stored = db().getContacts(groupId);
        assertEquals(1, stored.size());
        // Same id and still one row, so saving an edit updates the existing contact rather than
        // adding a second one.
        assertEquals(zoe.getId(), stored.get(0).getId());
        assertEquals("Zoey", stored.get(0).getName());

        shadowOf(preview).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("Zoey", ((TextView) preview.findViewById(R.id.tvName)).getText().toString());
        // Only the preview's result code is passed on, with no data. The list row is refreshed
        // after a delay, so waitFor polls for the new name.
        shadowOf(list).receiveResult(previewIntent, shadowOf(preview).getResultCode(), null);
        waitFor(() -> "Zoey".equals(text(item(list, R.id.rvAlbum, 0), R.id.tvName)));
    }

    @Test
    public void deleteSelectedNoKeepsThemAndDeleteWorksTwice() throws Exception {
        int groupId = firstGroupId();
        addContact(groupId, "Zed", "13900139000");
        addContact(groupId, "Amy", "13700137000");
        ContactListActivity list = openFirstGroup();
        // Amy is row 0 although she was added after Zed.
        assertEquals("Amy", text(item(list, R.id.rvAlbum, 0), R.id.tvName));

        // Answering No leaves both contacts stored.
        selectFirstAndDelete(list, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, db().getContacts(groupId).size());

        // The mark on the first row survives the No answer: the delete item is clicked again
        // without reselecting, and Yes removes Amy and leaves Zed.
        shadowOf(list).clickMenuItem(R.id.del_contact);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> adapterCount(list) == 1);
        assertEquals("Zed", db().getContacts(groupId).get(0).getName());
        // After a delete the list leaves selection mode and hides the delete item. That is why
        // selectFirstAndDelete has to long-press again.
        assertFalse(deleteItem(list).isVisible());

        // A second round removes Zed too, so deleting works again after selection mode is left.
        selectFirstAndDelete(list, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> adapterCount(list) == 0);
        assertTrue(db().getContacts(groupId).isEmpty());
    }

    @Test
    public void importTwoPhoneContacts() throws Exception {
        // Registers the stub under the contacts authority, so Phone.CONTENT_URI inserts here and
        // the import screen's reads reach it.
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        phone("Bea", "13600136000");
        phone("Cal", "13500135000");
        // Bea with the same number twice, plus one number with no name. The import screen lists
        // three rows, so the duplicate is shown once and the nameless entry is kept.
        phone("Bea", "13600136000");
        phone(null, "13400134000");
        // Granted before the import screen opens, since that screen reads the phone's contacts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        int groupId = firstGroupId();
        ContactListActivity list = openFirstGroup();

        shadowOf(list).clickMenuItem(R.id.import_list);
        Intent importIntent = shadowOf(list).getNextStartedActivity();
        LocalContactListActivity local =
                Robolectric.buildActivity(LocalContactListActivity.class, importIntent).setup().get();
        // The number saved without a name is listed too, first.
        waitFor(() -> adapterCount(local) == 3);
        // Rows 1 and 2 are the two named entries; row 0, the nameless number, is left unchecked.
        item(local, R.id.rvAlbum, 1).findViewById(R.id.cbMark).performClick();
        item(local, R.id.rvAlbum, 2).findViewById(R.id.cbMark).performClick();
        shadowOf(local).clickMenuItem(R.id.import_sure);
        // Confirming stores the checked contacts in the group the list was opened for and finishes
        // the import screen.
        assertTrue(local.isFinishing());

        List<Contact> stored = db().getContacts(groupId);
        assertEquals(2, stored.size());
        assertEquals("Cal", stored.get(0).getName());
        assertEquals("13500135000", stored.get(0).getPhone());
        assertEquals("Bea", stored.get(1).getName());
        shadowOf(list).receiveResult(importIntent, Activity.RESULT_OK, null);
        // Checked at once, with no idle, so the list reloads its adapter inside receiveResult.
        assertEquals(2, adapterCount(list));
    }

    /**
     * Long press first, because that is what enters selection mode and shows the delete item. Then
     * row 0 is marked, delete is tapped and the dialog is answered with the given button.
     */
    private void selectFirstAndDelete(ContactListActivity list, int button) {
        item(list, R.id.rvAlbum, 0).performLongClick();
        assertTrue(deleteItem(list).isVisible());
        item(list, R.id.rvAlbum, 0).findViewById(R.id.cbMark).performClick();
        shadowOf(list).clickMenuItem(R.id.del_contact);
        click(ShadowAlertDialog.getLatestAlertDialog(), button);
    }

    /**
     * Fetched on every call instead of being kept in a field.
     */
    private ContactManager db() {
        return ContactManager.getInstance(app);
    }

    /** Opens the group screen, which seeds "My Contacts", and returns that group's id. */
    private int firstGroupId() {
        groupScreen = Robolectric.buildActivity(ContactGroupActivity.class).setup().get();
        return db().getAllGroups().get(0).getId();
    }

    /**
     * Requires firstGroupId first. It taps row 0 of groupScreen and builds the list screen from
     * the intent that tap started.
     */
    private ContactListActivity openFirstGroup() {
        item(groupScreen, R.id.rvAlbum, 0).performClick();
        return next(groupScreen, ContactListActivity.class);
    }

    private void addContact(int groupId, String name, String phone) {
        Contact contact = new Contact(name, phone);
        contact.setGroupId(groupId);
        db().addContact(contact);
    }

    /**
     * Inserts one phone row through the content resolver. A null name is put as given, producing
     * the nameless entry.
     */
    private void phone(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(Phone.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, number);
        app.getContentResolver().insert(Phone.CONTENT_URI, values);
    }

    /**
     * Consumes the next started intent, checks that it targets type, and builds and sets up that
     * activity.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Idles first so that pending adapter changes are laid out before the row at position is
     * fetched.
     */
    private static View item(Activity activity, int listId, int position) {
        idle();
        return ListRows.row(activity.findViewById(listId), position);
    }

    private static int adapterCount(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rvAlbum)).getAdapter().getItemCount();
    }

    /**
     * The toolbar's delete action; whether it is visible tells whether the list is in selection
     * mode.
     */
    private static android.view.MenuItem deleteItem(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.del_contact);
    }

    private static EditText field(Activity activity) {
        return activity.findViewById(R.id.editValue);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The resource id that Robolectric recorded the drawable as inflated from, so icons can be
     * compared by id.
     */
    private static int resOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Idles after the click so the dialog's follow-up work, such as store writes and list
     * refreshes, runs before the caller asserts.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private static void idle() {
        // Moves the main looper clock on by 20 ms, running tasks due in that window, including
        // short delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Up to 300 checks, with a 10 ms sleep and an idle between them, about 3 s of waiting for work
     * on other threads. The final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
