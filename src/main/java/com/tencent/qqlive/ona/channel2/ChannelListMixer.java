/*
 * Keeps the user's channel layout as two ordered lists, visible and invisible, stored as
 * semicolon-separated id strings in the "channel_pref" preferences, and tracks which channels
 * count as new. A server channel list enters through removeChannels. That method uses
 * splitByPreference to place each item by its saved id and merges unmatched items by server
 * position. When some saved id matched, the unmatched items are also checked as new-channel
 * candidates. replaceChannels installs an edited layout and persists it. The new-channel ids and
 * the shown set are loaded from preferences on the first split, rewritten by saveNewChannelState
 * whenever they change, and read afterwards by isRecentNewChannel, removeNewChannel and
 * takePendingItem.
 */
package com.tencent.qqlive.ona.channel2;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qqlive.ona.model.ChannelListSource;
import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

class ChannelListMixer implements ChannelListSource {
    /**
     * Stored strings end with ";", and String.split drops the final empty piece, so "a;b;" gives
     * ["a", "b"]; an empty stored string still gives one empty token, which the id readers skip
     * with isEmpty.
     */
    static final Pattern SEPARATOR = Pattern.compile(";");
    /**
     * Set true by saveChannels whenever a stored string differs, and overwritten by
     * splitByPreference with whether any saved id matched; the pinned model exposes it through
     * isChanged.
     */
    boolean changed;
    /**
     * Newest new channel found by updateNewChannels; takePendingItem hands it out once.
     */
    private ChannelListItem pendingItem;
    private ArrayList<ChannelListItem> visibleChannels = new ArrayList<>();
    private ArrayList<ChannelListItem> invisibleChannels = new ArrayList<>();
    /**
     * Ids of channels still marked new, in the order they were detected; persisted under
     * "new_channel".
     */
    private ArrayList<String> newChannelIds = new ArrayList<>();
    /**
     * Ids already shown as new, used as a set with each id as both key and value; persisted under
     * "shown_new_channel".
     */
    private HashMap<String, Object> shownNewChannels = new HashMap<>();

    public ChannelListMixer() {
        initPreferences();
    }

    private void initPreferences() {
        SharedPreferences sharedPreferences = AppUtils.getSharedPreferences("channel_pref", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // While this flag is unset, both saved lists are blanked and the flag is set in the same
        // synchronous commit, so the clearing happens at most once for these preferences.
        if (!sharedPreferences.getBoolean("saved_channels_pure", false)) {
            editor.putString("visable_channel", "");
            editor.putString("invisable_channel", "");
            editor.putBoolean("saved_channels_pure", true);
            editor.commit();
        }
    }

    // Converts channels stored by title into channels stored by id, once.
    private void restoreChannelsByTitle(ArrayList<ChannelListItem> channels) {
        // Guarded by "is_saved_as_id". Titles are read from the same keys that later hold ids,
        // each title takes the first channel with an equal title, and the matches are appended to
        // the held lists without clearing them.
        SharedPreferences sharedPreferences = AppUtils.getSharedPreferences("channel_pref", 0);
        if (!sharedPreferences.getBoolean("is_saved_as_id", false)) {
            String visibleTitles = sharedPreferences.getString("visable_channel", "");
            for (String title : SEPARATOR.split(visibleTitles)) {
                Iterator<ChannelListItem> it = channels.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ChannelListItem next = it.next();
                    if (title.equals(next.title)) {
                        this.visibleChannels.add(next);
                        break;
                    }
                }
            }
            String invisibleTitles = sharedPreferences.getString("invisable_channel", "");
            for (String title : SEPARATOR.split(invisibleTitles)) {
                Iterator<ChannelListItem> it = channels.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ChannelListItem next = it.next();
                    if (title.equals(next.title)) {
                        this.invisibleChannels.add(next);
                        break;
                    }
                }
            }
            // Rewrites the same keys as ids before the flag is committed, so the splitByPreference
            // code that runs right after this call reads ids from them.
            saveChannels();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("is_saved_as_id", true);
            editor.commit();
        }
    }

    /**
     * Builds "id1;id2;" with a trailing separator, skipping null items and empty ids; null or
     * empty input gives "". This string is both the stored form and the value compared by
     * saveChannels and replaceChannels.
     */
    private String joinChannelIds(ArrayList<ChannelListItem> channels) {
        if (channels == null || channels.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (!(channels == null || channels.size() == 0)) {
            Iterator<ChannelListItem> it = channels.iterator();
            while (it.hasNext()) {
                ChannelListItem next = it.next();
                if (!(next == null || TextUtils.isEmpty(next.id))) {
                    sb.append(next.id).append(";");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Same format for plain strings: ["a", "", "b"] gives "a;b;".
     */
    private String joinStrings(ArrayList<String> strings) {
        if (strings == null || strings.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (strings.size() != 0) {
            Iterator<String> it = strings.iterator();
            while (it.hasNext()) {
                String next = it.next();
                if (!(next == null || TextUtils.isEmpty(next))) {
                    sb.append(next).append(";");
                }
            }
        }
        return sb.toString();
    }

    /**
     * HashMap iteration order is unspecified, so the order of the stored keys carries no meaning.
     */
    private String joinKeys(HashMap<String, Object> map) {
        if (map == null || map.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (map.size() != 0) {
            Iterator<String> it = map.keySet().iterator();
            while (it.hasNext()) {
                sb.append(it.next()).append(";");
            }
        }
        return sb.toString();
    }

    /**
     * Writes each list only when its joined ids differ from what is stored, and sets changed in
     * that case; one synchronous commit covers both keys. changed is never cleared here.
     */
    void saveChannels() {
        SharedPreferences sharedPreferences = AppUtils.getSharedPreferences("channel_pref", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String visibleIds = joinChannelIds(this.visibleChannels);
        if (!sharedPreferences.getString("visable_channel", "").equals(visibleIds)) {
            editor.putString("visable_channel", visibleIds);
            this.changed = true;
        }
        String invisibleIds = joinChannelIds(this.invisibleChannels);
        if (!sharedPreferences.getString("invisable_channel", "").equals(invisibleIds)) {
            editor.putString("invisable_channel", invisibleIds);
            this.changed = true;
        }
        editor.commit();
    }

    /**
     * Saved visible ids claim items first, in saved order, then saved invisible ids claim from
     * what is left. Every matched item's isHead is overwritten to match its list. Items that no
     * saved id matched keep the isHead sent by the server and are placed by mergeRemaining.
     */
    private void splitByPreference(ArrayList<ChannelListItem> channels, ArrayList<ChannelListItem> visible, ArrayList<ChannelListItem> invisible) {
        restoreChannelsByTitle(channels);
        SharedPreferences sharedPreferences = AppUtils.getSharedPreferences("channel_pref", 0);
        String visibleIdString = sharedPreferences.getString("visable_channel", "");
        String[] visibleIds = SEPARATOR.split(visibleIdString);
        // Working copy, so matched items can be removed without touching the caller's list. Each
        // saved id claims at most one item, so a second item with the same id stays in remaining.
        ArrayList<ChannelListItem> remaining = new ArrayList<>(channels);
        if (visibleIds.length != 0) {
            ChannelListItem item = null;
            for (String id : visibleIds) {
                if (!TextUtils.isEmpty(id)) {
                    int size = remaining.size();
                    int i = 0;
                    while (i < size) {
                        item = remaining.get(i);
                        if (item == null || !id.equals(item.id)) {
                            i++;
                        } else {
                            item.isHead = true;
                            visible.add(item);
                            remaining.remove(i);
                            break;
                        }
                    }
                }
            }
        }
        if (remaining.size() > 0) {
            String invisibleIdString = sharedPreferences.getString("invisable_channel", "");
            String[] invisibleIds = SEPARATOR.split(invisibleIdString);
            if (invisibleIds.length != 0) {
                ChannelListItem item = null;
                for (String id : invisibleIds) {
                    if (!TextUtils.isEmpty(id)) {
                        int size = remaining.size();
                        int i = 0;
                        while (i < size) {
                            item = remaining.get(i);
                            if (item == null || !id.equals(item.id)) {
                                i++;
                            } else {
                                item.isHead = false;
                                invisible.add(item);
                                remaining.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Overwrites whatever saveChannels set: true only if some saved id matched. For example, a
        // first run with nothing saved gives false.
        this.changed = visible.size() > 0 || invisible.size() > 0;
        // Loaded only while the in-memory list is empty, so later splits keep in-memory changes
        // instead of reloading.
        if (this.newChannelIds.size() == 0) {
            String newChannelString = sharedPreferences.getString("new_channel", "");
            String[] newIds = SEPARATOR.split(newChannelString);
            if (newIds.length != 0) {
                for (String id : newIds) {
                    if (!TextUtils.isEmpty(id)) {
                        this.newChannelIds.add(id);
                    }
                }
            }
        }
        if (this.shownNewChannels.size() == 0) {
            String shownChannelString = sharedPreferences.getString("shown_new_channel", "");
            String[] shownIds = SEPARATOR.split(shownChannelString);
            if (shownIds.length != 0) {
                for (String id : shownIds) {
                    if (!TextUtils.isEmpty(id)) {
                        this.shownNewChannels.put(id, id);
                    }
                }
            }
        }
        if (remaining.size() > 0) {
            // With nothing saved, candidates is null and updateNewChannels does nothing, so no
            // channel is flagged new. The copy is taken before mergeRemaining empties remaining.
            boolean hasSavedChannels = visible.size() != 0 || invisible.size() != 0;
            ArrayList<ChannelListItem> unsavedChannels = hasSavedChannels ? new ArrayList<>(remaining) : null;
            mergeRemaining(channels, visible, invisible, remaining);
            updateNewChannels(visible, unsavedChannels);
        }
    }

    /**
     * Candidates already in newChannelIds are skipped. Others found among the first five visible
     * entries are marked shown. The rest not yet shown are appended to newChannelIds, and the one
     * with the largest createdTime becomes pendingItem. For example, unshown candidates created at
     * 100 and 300 both go into newChannelIds, and pendingItem is the one created at 300.
     */
    private void updateNewChannels(ArrayList<ChannelListItem> visible, ArrayList<ChannelListItem> candidates) {
        if (!CommonUtils.isEmpty(candidates)) {
            // Caps the scan at index 4. With an empty visible list min is -1, so the loop body
            // never runs and get is never called on an empty list.
            int min = Math.min(4, visible.size() - 1);
            ChannelListItem newest = null;
            boolean modified = false;
            for (ChannelListItem next : candidates) {
                if (this.newChannelIds.indexOf(next.id) == -1) {
                    // a channel already among the first visible ones counts as shown
                    for (int i = min; i >= 0; i--) {
                        if (TextUtils.equals(visible.get(i).id, next.id)) {
                            this.shownNewChannels.put(next.id, next.id);
                            modified = true;
                        }
                    }
                    if (this.shownNewChannels.get(next.id) == null) {
                        this.newChannelIds.add(next.id);
                        if (newest == null || newest.createdTime < next.createdTime) {
                            modified = true;
                        } else {
                            next = newest;
                            modified = true;
                        }
                    } else {
                        next = newest;
                    }
                    newest = next;
                }
            }
            if (newest != null) {
                // Only overwritten when an unshown candidate was found, so an earlier pending item
                // survives a split with no new channels.
                this.pendingItem = newest;
            }
            // Persisted with apply, i.e. asynchronously, unlike the channel lists, which use
            // commit.
            if (modified) {
                saveNewChannelState();
            }
        }
    }

    /**
     * Walks the server list in order and takes out each item still in remaining. isHead items go
     * into visible at min(i, visible size). Other items go into invisible at max(i minus visible
     * size, 0) plus the count already inserted there, capped at the invisible size. For example,
     * with visible [A] and server order [A, B, C], C with isHead at i = 2 is inserted at index 1.
     * Returns as soon as remaining is empty.
     */
    private void mergeRemaining(ArrayList<ChannelListItem> channels, ArrayList<ChannelListItem> visible, ArrayList<ChannelListItem> invisible, ArrayList<ChannelListItem> remaining) {
        if (remaining.size() > 0) {
            int size = channels.size();
            int insertedInvisible = 0;
            for (int i = 0; i < size; i++) {
                ChannelListItem item = channels.get(i);
                if (item != null) {
                    int indexOf = remaining.indexOf(item);
                    if (indexOf >= 0) {
                        remaining.remove(indexOf);
                        int visibleSize = visible.size();
                        if (item.isHead) {
                            if (i < visibleSize) {
                                visibleSize = i;
                            }
                            visible.add(visibleSize, item);
                        } else {
                            int offset = i - visibleSize;
                            if (offset < 0) {
                                offset = 0;
                            }
                            int insertIndex = offset + insertedInvisible;
                            int invisibleSize = invisible.size();
                            if (insertIndex > invisibleSize) {
                                insertIndex = invisibleSize;
                            }
                            invisible.add(insertIndex, item);
                            insertedInvisible++;
                        }
                        if (remaining.size() == 0) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Splits a fresh server list against the saved layout, then replaces each held list only when
     * its length or any id differs; ids are compared case-insensitively, from the end. Returns
     * true if either list was replaced. Nothing is persisted here, and null or empty input returns
     * false with both lists unchanged.
     */
    @Override
    public boolean removeChannels(ArrayList<ChannelListItem> channels) {
        if (channels == null || channels.size() == 0) {
            return false;
        }
        AppLog.info("ChannelListMixer", "setChannelItemFromServer, channel item size: " + channels.size());
        ArrayList<ChannelListItem> visible = new ArrayList<>();
        ArrayList<ChannelListItem> invisible = new ArrayList<>();
        splitByPreference(channels, visible, invisible);
        boolean visibleChanged = this.visibleChannels.size() != visible.size();
        if (!visibleChanged) {
            // The sizes are equal here, so indexing both lists with the same index stays in range.
            int index = visible.size() - 1;
            while (true) {
                if (index < 0) {
                    break;
                } else if (!this.visibleChannels.get(index).id.equalsIgnoreCase(visible.get(index).id)) {
                    visibleChanged = true;
                    break;
                } else {
                    index--;
                }
            }
        }
        if (visibleChanged) {
            this.visibleChannels.clear();
            this.visibleChannels.addAll(visible);
        }
        ArrayList oldInvisible = new ArrayList();
        oldInvisible.addAll(this.invisibleChannels);
        boolean invisibleChanged = oldInvisible.size() != invisible.size();
        if (!invisibleChanged) {
            int index = invisible.size() - 1;
            while (true) {
                if (index >= 0) {
                    if (!((ChannelListItem) oldInvisible.get(index)).id.equalsIgnoreCase(invisible.get(index).id)) {
                        invisibleChanged = true;
                        break;
                    }
                    index--;
                } else {
                    break;
                }
            }
        }
        if (invisibleChanged) {
            this.invisibleChannels.clear();
            this.invisibleChannels.addAll(invisible);
        }
        return invisibleChanged | visibleChanged;
    }

    /**
     * Installs the given layout only when its joined id strings differ case-insensitively from the
     * held ones, then persists it; a null argument leaves that list empty. Null items and empty
     * ids are ignored on both sides of the comparison.
     */
    @Override
    public boolean replaceChannels(ArrayList<ChannelListItem> visible, ArrayList<ChannelListItem> invisible) {
        boolean replaced;
        String newVisibleIds = joinChannelIds(visible);
        String oldVisibleIds = joinChannelIds(this.visibleChannels);
        String newInvisibleIds = joinChannelIds(invisible);
        String oldInvisibleIds = joinChannelIds(this.invisibleChannels);
        if (newVisibleIds.equalsIgnoreCase(oldVisibleIds) && newInvisibleIds.equalsIgnoreCase(oldInvisibleIds)) {
            replaced = false;
        } else {
            this.visibleChannels.clear();
            this.invisibleChannels.clear();
            if (visible != null) {
                this.visibleChannels.addAll(visible);
            }
            if (invisible != null) {
                this.invisibleChannels.addAll(invisible);
            }
            saveChannels();
            replaced = true;
        }
        return replaced;
    }

    /**
     * Returns false for any id not in newChannelIds. Otherwise the channel is looked up in the
     * visible list, then the invisible one, and its createdTime is compared in seconds times 1000
     * against the current time in milliseconds.
     */
    public boolean isRecentNewChannel(String channelId) {
        ChannelListItem channel;
        int indexOf = this.newChannelIds.indexOf(channelId);
        if (indexOf >= 0) {
            Iterator<ChannelListItem> it = this.visibleChannels.iterator();
            while (true) {
                if (!it.hasNext()) {
                    channel = null;
                    break;
                }
                channel = it.next();
                if (channelId.equals(channel.id)) {
                    break;
                }
            }
            if (channel == null) {
                Iterator<ChannelListItem> it2 = this.invisibleChannels.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    ChannelListItem next = it2.next();
                    if (channelId.equals(next.id)) {
                        channel = next;
                        break;
                    }
                }
            }
            // created within the last 30 days
            boolean recent = channel != null && channel.createdTime * 1000L > System.currentTimeMillis() - 2592000000L;
            // An id that is stale or no longer in either list is moved to the shown set and
            // persisted, so later calls return false at the first check.
            if (!recent) {
                markNewChannelShown(indexOf);
            }
            return recent;
        }
        return false;
    }

    private void saveNewChannelState() {
        SharedPreferences.Editor editor = AppUtils.getSharedPreferences("channel_pref", 0).edit();
        editor.putString("new_channel", joinStrings(this.newChannelIds));
        editor.putString("shown_new_channel", joinKeys(this.shownNewChannels));
        editor.apply();
    }

    /**
     * Moves the id to the shown set whatever its age; returns whether it was still marked new.
     */
    public boolean removeNewChannel(String channelId) {
        int indexOf = this.newChannelIds.indexOf(channelId);
        boolean found = indexOf >= 0;
        if (found) {
            markNewChannelShown(indexOf);
        }
        return found;
    }

    /**
     * Moving the id into the shown set keeps updateNewChannels from marking it new again; both
     * collections are then persisted.
     */
    private void markNewChannelShown(int index) {
        if (index >= 0) {
            String removed = this.newChannelIds.remove(index);
            this.shownNewChannels.put(removed, removed);
            saveNewChannelState();
        }
    }

    /**
     * One-shot: pendingItem is cleared before the age check, so a second call returns null until
     * another split finds a new channel. A pending item older than 30 days is moved to the shown
     * set through removeNewChannel and not returned.
     */
    public ChannelListItem takePendingItem() {
        ChannelListItem channelListItem = this.pendingItem;
        this.pendingItem = null;
        // older than 30 days
        if (channelListItem != null && channelListItem.createdTime * 1000L <= System.currentTimeMillis() - 2592000000L) {
            removeNewChannel(channelListItem.id);
            return null;
        }
        return channelListItem;
    }

    /**
     * Returns a new list holding the visible channels followed by the invisible ones.
     */
    @Override
    public ArrayList<ChannelListItem> getDefaultChannels() {
        ArrayList<ChannelListItem> channels = new ArrayList<>();
        if (!CommonUtils.isEmpty(this.visibleChannels)) {
            channels.addAll(this.visibleChannels);
        }
        if (!CommonUtils.isEmpty(this.invisibleChannels)) {
            channels.addAll(this.invisibleChannels);
        }
        return channels;
    }

    /**
     * Returns the held list itself, which is never reassigned, so callers see later replacements
     * and their edits change the mixer's state.
     */
    @Override
    public ArrayList<ChannelListItem> getChannelList() {
        return this.visibleChannels;
    }

    /**
     * Returns the held invisible list itself.
     */
    @Override
    public ArrayList<ChannelListItem> getSelectedChannels() {
        return this.invisibleChannels;
    }
}
