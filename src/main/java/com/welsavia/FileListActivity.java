/*
 * Lists the audio files found directly in the My_Music folder on external storage and lets the
 * user search, play, delete, rename and share them, with a bottom player bar that drives
 * StreamService through intents. Player state lives in static fields: path holds the full list,
 * play_position indexes it, status records which control chose the song, and cTitle, cLength and
 * cImage carry the bar's contents across recreations of the activity. A play request sets
 * play_position and status, then setSongToPlayer reads the file's metadata, fills the bar, hands
 * the file to StreamService.setSong and lets playPauseAudio turn status into a service action.
 * Once called, primarySeekBarProgressUpdater re-posts itself every second while the stream plays,
 * moving the seek bar and advancing to the next song near the end. onCreate runs setup before it
 * wires the listeners, because the static views and path are filled in there.
 */
package com.welsavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talvivik.downloadmusical.R;
import com.welsavia.providers.downloads.ui.DownloadList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Screen for the downloaded music list and its player bar, reached from the other tabs in the
 * bottom bar.
 */
public class FileListActivity extends Activity
{
    /**
     * Values of status: the button or call that chose the song, which playPauseAudio dispatches on.
     */
    static final String NEXT = "next";
    static final String PLAY_PAUSE = "play_pause";
    static final String PLAY_STOP = "play_stop";
    static final String PREVIOUS = "previous";
    static final String SPECIFIC = "specific";
    /**
     * Application context set in onCreate; playPauseAudio starts the service through it, so no
     * play call works before onCreate has run once.
     */
    static Context context;
    static ImageView imgBottomNext;
    static ImageView imgBottomPlay;
    static ImageView imgSongArt;
    /**
     * Track length in ms, refreshed by primarySeekBarProgressUpdater and read by the seek bar
     * listener to turn a 0 to 100 progress into a position.
     */
    public static int mediaFileLengthInMilliseconds;
    /**
     * Absolute paths of every listed file, rebuilt by each setup; play_position and context_select
     * are indexes into this list, never into a filtered one.
     */
    static ArrayList<String> path;
    public static SeekBar seekBar;
    /**
     * One of the constants above, set just before setSongToPlayer is called.
     */
    static String status;
    static TextView txtSongLength;
    static TextView txtSongTitle;
    /**
     * May be moved past either end by playNext or playPrevious; setSongToPlayer puts it back in
     * range before use.
     */
    static int play_position = 0;
    public static String cTitle = "unknown";
    public static String cLength = "--:--";
    public static Bitmap cImage = null;
    /**
     * Shared handler that schedules the once-a-second progress refresh.
     */
    static Handler handler = new Handler();
    /**
     * Adapter now shown, which after a search holds only the matching paths; the click and menu
     * handlers map its rows back to path.
     */
    BaseAdapter adpt;
    /**
     * Index in path of the row whose context menu was opened last.
     */
    int context_select;
    ImageView img_home;
    ImageView img_progress;
    ImageView img_setting;
    ImageView img_show_file;
    ListView lv;
    RelativeLayout rel_bottom_bar;
    EditText textSearch;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.file_list);
        this.setup();
        FileListActivity.context = this.getApplicationContext();
        // Keeps play_position, so the same song is reloaded into the bar before ACTION_PAUSE is
        // sent.
        FileListActivity.imgBottomPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                FileListActivity.status = PLAY_PAUSE;
                FileListActivity.setSongToPlayer();
            }
        });
        FileListActivity.imgBottomNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                FileListActivity.playNext();
            }
        });
        FileListActivity.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }
            
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
            
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                if (fromUser && StreamService.stream != null && StreamService.stream.isPlaying()) {
                    // Integer division runs first, so each step is a whole hundredth of the track.
                    // For example, a 245,000 ms track gives 2,450 ms per step, and progress 40
                    // seeks to 98,000 ms. Only a user's drag seeks: the setProgress calls from
                    // primarySeekBarProgressUpdater leave playback where it is.
                    StreamService.stream.seekTo(FileListActivity.mediaFileLengthInMilliseconds / 100 * progress);
                }
            }
        });
        // Filters case-insensitively by substring of the file name, building a new adapter on
        // every change. For example, "rock" matches "Rock_Song.mp3". Empty text matches every
        // name, so the full list comes back. Text that matches nothing shows an empty list.
        this.textSearch.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                ArrayList<String> filter_list = new ArrayList<String>();
                for (int i = 0; i < FileListActivity.path.size(); ++i) {
                    final String data_string = new File(FileListActivity.path.get(i)).getName().toLowerCase(Locale.getDefault());
                    if (data_string.contains(s.toString().toLowerCase(Locale.getDefault()))) {
                        filter_list.add(FileListActivity.path.get(i));
                    }
                }
                if (filter_list.size() > 0) {
                    FileListActivity.this.adpt = new FileListAdapter(FileListActivity.this, filter_list);
                }
                else if (s.length() == 0) {
                    FileListActivity.this.adpt = new FileListAdapter(FileListActivity.this, FileListActivity.path);
                }
                else {
                    FileListActivity.this.adpt = new FileListAdapter(FileListActivity.this, filter_list);
                }
                FileListActivity.this.lv.setAdapter(FileListActivity.this.adpt);
            }
            
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }
            
            public void afterTextChanged(final Editable s) {
            }
        });
        // Home finishes this screen, while progress and setting open their screen and then finish
        // this one. The file-list button's id matches none of the three, so tapping it changes
        // nothing.
        final View.OnClickListener bottomBarListener = new View.OnClickListener() {
            public void onClick(final View v) {
                if (v.getId() == R.id.btn_home) {
                    FileListActivity.this.finish();
                }
                if (v.getId() == R.id.btn_progress) {
                    FileListActivity.this.showDownloadList();
                }
                if (v.getId() == R.id.btn_setting) {
                    final Intent i = new Intent(FileListActivity.this, SettingActivity.class);
                    FileListActivity.this.startActivity(i);
                    FileListActivity.this.finish();
                }
            }
        };
        FileListActivity.this.img_progress.setOnClickListener(bottomBarListener);
        FileListActivity.this.img_home.setOnClickListener(bottomBarListener);
        FileListActivity.this.img_show_file.setOnClickListener(bottomBarListener);
        FileListActivity.this.img_setting.setOnClickListener(bottomBarListener);
    }
    
    /**
     * Binds the views, restores the player bar from the static c* fields and fills path and the
     * list from the music folder.
     */
    private void setup() {
        this.textSearch = (EditText)this.findViewById(R.id.textSearch);
        this.img_progress = (ImageView)this.findViewById(R.id.btn_progress);
        this.img_home = (ImageView)this.findViewById(R.id.btn_home);
        this.img_show_file = (ImageView)this.findViewById(R.id.btn_listfile);
        this.img_setting = (ImageView)this.findViewById(R.id.btn_setting);
        // The dark background and the file_on icon mark this tab as the current one; the other
        // three tabs show as off.
        this.img_home.setBackgroundColor(Color.parseColor("#EAE3E1"));
        this.img_progress.setBackgroundColor(Color.parseColor("#EAE3E1"));
        this.img_show_file.setBackgroundColor(Color.parseColor("#15150D"));
        this.img_setting.setBackgroundColor(Color.parseColor("#EAE3E1"));
        this.img_progress.setImageResource(R.drawable.download_off);
        this.img_show_file.setImageResource(R.drawable.file_on);
        this.img_setting.setImageResource(R.drawable.setting_off);
        this.img_home.setImageResource(R.drawable.browser_off);
        FileListActivity.imgSongArt = (ImageView)this.findViewById(R.id.imgSongArt);
        FileListActivity.imgBottomPlay = (ImageView)this.findViewById(R.id.imgBottomPlay);
        FileListActivity.imgBottomNext = (ImageView)this.findViewById(R.id.imgBottomNext);
        FileListActivity.txtSongTitle = (TextView)this.findViewById(R.id.txtSongTitle);
        FileListActivity.txtSongLength = (TextView)this.findViewById(R.id.txtSongArtist);
        FileListActivity.seekBar = (SeekBar)this.findViewById(R.id.seekBar);
        FileListActivity.txtSongTitle.setSelected(true);
        this.rel_bottom_bar = (RelativeLayout)this.findViewById(R.id.rel_bottom_bar);
        // cImage is static, so the last song art survives recreation of the activity. The
        // launcher icon is decoded only when nothing has been set yet.
        if (FileListActivity.cImage == null) {
            FileListActivity.cImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
        }
        FileListActivity.imgSongArt.setImageBitmap(FileListActivity.cImage);
        FileListActivity.txtSongTitle.setText(FileListActivity.cTitle);
        FileListActivity.txtSongLength.setText(FileListActivity.cLength);
        this.lv = (ListView)this.findViewById(R.id.video_file_list);
        // A new list replaces the old one here, but play_position is static and keeps its old
        // value, which may now point at a different file.
        FileListActivity.path = new ArrayList<String>();
        // Returning false leaves the long press unconsumed, so the context menu registered at the
        // end of setup can open.
        this.lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {
                return false;
            }
        });
        this.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {
                // After a search the rows show a filtered list, so the row's file is looked up in
                // path, the full list.
                FileListActivity.playSpecific(FileListActivity.path.indexOf(((FileListAdapter)FileListActivity.this.adpt).pathList.get(arg2)));
            }
        });
        // Creating the folder on first run lets the user place files there; mkdir's result is not
        // checked.
        final File super_file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/My_Music");
        if (!super_file.exists()) {
            super_file.mkdir();
        }
        // Collect every audio file directly inside the music folder
        final File[] sub_file = super_file.listFiles();
        // listFiles gives null when the folder could not be made or read, which lists nothing.
        for (int i = 0; sub_file != null && i < sub_file.length; ++i) {
            final File sub = sub_file[i];
            if (!sub.isDirectory()) {
                // The extension is read from the name itself, so names with spaces keep theirs.
                final String extension = sub.getName().substring(sub.getName().lastIndexOf('.') + 1);
                if (extension != null) {
                    System.out.println(extension);
                    final MimeTypeMap mime = MimeTypeMap.getSingleton();
                    final String type = mime.getMimeTypeFromExtension(extension);
                    // Only MIME types containing "audio", such as "audio/mpeg", are kept; other
                    // known types and unknown extensions are skipped.
                    if (type != null && type.contains("audio")) {
                        FileListActivity.path.add(sub.getAbsolutePath());
                    }
                }
            }
        }
        this.adpt = new FileListAdapter(this, FileListActivity.path);
        if (FileListActivity.path.size() < 1) {
            Toast.makeText(this.getApplicationContext(), "Folder is Empty.", Toast.LENGTH_SHORT).show();
        }
        this.lv.setAdapter(this.adpt);
        this.registerForContextMenu(this.lv);
    }
    
    /**
     * Progress is the position as a float share of the duration times 100, cut to an int. For
     * example, 122,500 of 245,000 ms gives 50, and 240,100 ms gives 98, which starts the next
     * song. The bar is still set to the old value after that call. The next refresh is posted only
     * while the stream is playing, so after a pause or stop the loop ends until this method is
     * called again.
     */
    public static void primarySeekBarProgressUpdater() {
        if (StreamService.stream == null) {
            return;
        }
        FileListActivity.mediaFileLengthInMilliseconds = StreamService.stream.getDuration();
        final int progUpdate = (int)(StreamService.stream.getCurrentPosition() / (float)FileListActivity.mediaFileLengthInMilliseconds * 100.0f);
        // Near the end of the track, move on to the next one
        if (progUpdate >= 98) {
            playNext();
            System.out.println("Play Next Call");
        }
        FileListActivity.seekBar.setProgress(progUpdate);
        System.out.println("Song Duration In Activity: Miliseconds=" + FileListActivity.mediaFileLengthInMilliseconds + " Seconds =" + FileListActivity.mediaFileLengthInMilliseconds / 1000);
        if (StreamService.stream.isPlaying()) {
            // While playing, the button shows the pause image.
            toggleControlButton(FileListActivity.imgBottomPlay, "stop");
            final Runnable notification = new Runnable() {
                @Override
                public void run() {
                    primarySeekBarProgressUpdater();
                }
            };
            FileListActivity.handler.postDelayed(notification, 1000L);
        }
    }
    
    /**
     * Looks up the pressed row in the current adapter and then its index in path, so the menu acts
     * on the right file even while the list is filtered.
     */
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        // The chosen row's index in path is kept in a field because the menu and dialog callbacks
        // run later and have no other way to know which file was chosen.
        this.context_select = FileListActivity.path.indexOf(((FileListAdapter)this.adpt).pathList.get(info.position));
        this.getMenuInflater().inflate(R.menu.main, menu);
        menu.setHeaderTitle("Select Option");
        super.onCreateContextMenu(menu, v, menuInfo);
    }
    
    /**
     * Every choice reports the event as handled. When the file is already gone, delete and rename
     * do nothing.
     */
    public boolean onContextItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_del: {
                final File song = new File(FileListActivity.path.get(this.context_select));
                if (song.exists()) {
                    // The confirmed branch deletes the file, then drops its entry from path. Later
                    // entries move down one index.
                    new AlertDialog.Builder(this).setTitle("Delete File").setMessage("Are you sure you want to delete this file?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            song.delete();
                            FileListActivity.path.remove(FileListActivity.this.context_select);
                            // Setting the search text again rebuilds the shown list from path.
                            FileListActivity.this.textSearch.setText(FileListActivity.this.textSearch.getText().toString());
                        }
                    }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface arg0, final int arg1) {
                        }
                    }).show();
                    break;
                }
                break;
            }
            case R.id.item_send: {
                final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                final Uri songUri = Uri.fromFile(new File(FileListActivity.path.get(this.context_select)));
                sharingIntent.setType("audio/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, songUri);
                this.startActivity(Intent.createChooser(sharingIntent, "Share Via"));
                break;
            }
            case R.id.item_rename: {
                final File file = new File(FileListActivity.path.get(this.context_select));
                System.out.println("  " + file);
                if (file.exists()) {
                    System.out.println("  " + file);
                    final AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle("Rename File");
                    alert.setMessage("Rename");
                    // The field starts with the full current name, extension included, so the user
                    // edits rather than retypes it.
                    final EditText input = new EditText(this);
                    input.setText(file.getName());
                    alert.setView(input);
                    alert.setPositiveButton("Rename", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int whichButton) {
                            final String newName = input.getText().toString();
                            System.out.println(file.getParent() + "/" + newName);
                            // The new name is placed in the same folder as the old file.
                            final File latestname = new File(file.getParent() + "/" + newName);
                            // A name that is taken or can't be used leaves the file and the list as they were.
                            if (!latestname.exists() && file.renameTo(latestname)) {
                                FileListActivity.path.set(FileListActivity.this.context_select, latestname.getAbsolutePath());
                            }
                            // Runs whether or not the rename worked, so the shown list is rebuilt
                            // in either case.
                            FileListActivity.this.textSearch.setText(FileListActivity.this.textSearch.getText().toString());
                        }
                    });
                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int whichButton) {
                        }
                    });
                    alert.show();
                    break;
                }
                break;
            }
        }
        return true;
    }
    
    /**
     * Opens the download list and closes this screen, as the setting button does for its screen.
     */
    private void showDownloadList() {
        final Intent intent = new Intent();
        intent.setClass(this, DownloadList.class);
        this.startActivity(intent);
        this.finish();
    }
    
    /**
     * From the last song the index runs one past the end, and setSongToPlayer wraps it to 0. For
     * example, with 5 songs position 4 becomes 5 and then 0.
     */
    public static void playNext() {
        ++FileListActivity.play_position;
        FileListActivity.status = NEXT;
        setSongToPlayer();
    }
    
    /**
     * From the first song the index becomes -1, which setSongToPlayer resets to 0, so the first
     * song is loaded again rather than the last.
     */
    public void playPrevious() {
        --FileListActivity.play_position;
        FileListActivity.status = PREVIOUS;
        setSongToPlayer();
    }
    
    /**
     * A pos of -1, which indexOf gives for a path not in the list, is reset to 0 by
     * setSongToPlayer.
     */
    public static void playSpecific(final int pos) {
        FileListActivity.play_position = pos;
        FileListActivity.status = SPECIFIC;
        setSongToPlayer();
    }
    
    /**
     * Does nothing when path is empty. Otherwise it fixes play_position, updates the bar and the
     * static c* copies, gives the file path and name to StreamService.setSong and only then sends
     * the action chosen by status, so the path is handed over before the intent goes out.
     */
    @SuppressLint("NewApi")
    static void setSongToPlayer() {
        if (FileListActivity.path.size() > 0) {
            // Wrap around when the position runs past either end of the list
            if (FileListActivity.play_position < 0 || FileListActivity.play_position >= FileListActivity.path.size()) {
                FileListActivity.play_position = 0;
            }
            FileListActivity.txtSongTitle.setText(new File(FileListActivity.path.get(FileListActivity.play_position)).getName());
            FileListActivity.cTitle = new File(FileListActivity.path.get(FileListActivity.play_position)).getName();
            final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(FileListActivity.path.get(FileListActivity.play_position));
            // When the file has no embedded picture, the bar and cImage keep the art of the song
            // before.
            if (retriever.getEmbeddedPicture() != null) {
                final Bitmap bm = BitmapFactory.decodeStream(new ByteArrayInputStream(retriever.getEmbeddedPicture()));
                FileListActivity.imgSongArt.setImageBitmap(bm);
                FileListActivity.cImage = bm;
            }
            // The value read here is treated as milliseconds. A file that carries no such value
            // counts as 0 ms.
            final String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            final long duration = ((time == null) ? 0L : Long.parseLong(time)) / 1000L;
            // Hours are split off but not shown, and seconds are not zero-padded. For example,
            // 3,725 s gives 1 h, 2 min and 5 s and shows "2:5m".
            final long hours = duration / 3600L;
            final long minutes = (duration - hours * 3600L) / 60L;
            final long seconds = duration - (hours * 3600L + minutes * 60L);
            FileListActivity.txtSongLength.setText(minutes + ":" + seconds + "m");
            FileListActivity.cLength = minutes + ":" + seconds + "m";
            StreamService.setSong(FileListActivity.path.get(FileListActivity.play_position), new File(FileListActivity.path.get(FileListActivity.play_position)).getName());
            playPauseAudio(FileListActivity.context);
        }
    }
    
    /**
     * ctx names the service class in each intent, and the static context starts it. PLAY_STOP
     * stops a playing stream and plays otherwise, and PLAY_PAUSE always sends ACTION_PAUSE. NEXT
     * and PREVIOUS send ACTION_NEXT only while a stream is playing; otherwise the song is only
     * set. SPECIFIC always sends ACTION_NEXT, and any other status sends ACTION_PLAY.
     */
    static void playPauseAudio(final Context ctx) {
        if (FileListActivity.status.equals(PLAY_STOP)) {
            if (StreamService.stream != null && StreamService.stream.isPlaying()) {
                FileListActivity.context.startService(new Intent(StreamService.ACTION_STOP, null, ctx, StreamService.class));
            }
            else {
                FileListActivity.context.startService(new Intent(StreamService.ACTION_PLAY, null, ctx, StreamService.class));
            }
        }
        else if (FileListActivity.status.equals(PLAY_PAUSE)) {
            FileListActivity.context.startService(new Intent(StreamService.ACTION_PAUSE, null, ctx, StreamService.class));
        }
        else if (FileListActivity.status.equals(NEXT) || FileListActivity.status.equals(PREVIOUS)) {
            if (StreamService.stream != null && StreamService.stream.isPlaying()) {
                FileListActivity.context.startService(new Intent(StreamService.ACTION_NEXT, null, ctx, StreamService.class));
                System.out.println("Next Previous Specific");
            }
        }
        else if (FileListActivity.status.equals(SPECIFIC)) {
            FileListActivity.context.startService(new Intent(StreamService.ACTION_NEXT, null, ctx, StreamService.class));
            System.out.println("Play Specific");
        }
        else {
            FileListActivity.context.startService(new Intent(StreamService.ACTION_PLAY, null, ctx, StreamService.class));
        }
    }
    
    /**
     * A null button is ignored. "play" sets the play image, "pause" and "stop" both set the pause
     * image, and any other state leaves the button unchanged.
     */
    public static void toggleControlButton(final ImageView button, final String state) {
        if (button != null) {
            if (state == "play") {
                button.setBackgroundResource(R.drawable.play);
            }
            else if (state == "pause") {
                button.setBackgroundResource(R.drawable.pause);
            }
            else if (state == "stop") {
                button.setBackgroundResource(R.drawable.pause);
            }
        }
    }
    
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    /**
     * Row source for a list of paths. A row's position indexes pathList, which for the unfiltered
     * list is the path object itself.
     */
    class FileListAdapter extends BaseAdapter
    {
        /**
         * Holder of the row being bound, replaced on each getView call.
         */
        ViewHolder holder;
        public LayoutInflater layoutInflater;
        ArrayList<String> pathList;
        Bitmap bitmap;
        Context c;
        
        public FileListAdapter(final Context c, final ArrayList<String> pathList) {
            super();
            this.layoutInflater = LayoutInflater.from(c);
            this.pathList = pathList;
            this.c = c;
        }
        
        public int getCount() {
            return this.pathList.size();
        }
        
        /**
         * Returns the position itself; callers read the path from pathList instead.
         */
        public Object getItem(final int position) {
            return position;
        }
        
        public long getItemId(final int position) {
            return position;
        }
        
        @SuppressLint("NewApi")
        public View getView(final int position, View convertView, final ViewGroup parent) {
            if (convertView == null) {
                convertView = this.layoutInflater.inflate(R.layout.file_list_row, null);
                this.holder = new ViewHolder();
                this.holder.title_txt = (TextView)convertView.findViewById(R.id.vdo_title);
                this.holder.art_thumb = (ImageView)convertView.findViewById(R.id.img_thumb);
                this.holder.textLength = (TextView)convertView.findViewById(R.id.textLength);
                convertView.setTag(this.holder);
            }
            else {
                this.holder = (ViewHolder)convertView.getTag();
            }
            // The extension is cut from the full path the same way setup cuts it from the name.
            final String extension = this.pathList.get(position).substring(this.pathList.get(position).lastIndexOf('.') + 1);
            if (extension != null) {
                final MimeTypeMap mime = MimeTypeMap.getSingleton();
                final String type = mime.getMimeTypeFromExtension(extension);
                if (type != null) {
                    if (type.contains("audio")) {
                        final MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        mmr.setDataSource(this.pathList.get(position));
                        final byte[] artBytes = mmr.getEmbeddedPicture();
                        if (artBytes != null) {
                            final InputStream is = new ByteArrayInputStream(mmr.getEmbeddedPicture());
                            final Bitmap bm = BitmapFactory.decodeStream(is);
                            this.holder.art_thumb.setImageBitmap(bm);
                        }
                        else {
                            this.holder.art_thumb.setImageResource(R.drawable.ic_launcher);
                        }
                    }
                    else {
                        this.holder.art_thumb.setImageResource(R.drawable.ic_launcher);
                    }
                }
            }
            // Length is shown only for these four lowercase extensions; other files, such as one
            // ending in "MP3", get an empty length.
            if (extension.equals("mp3") || extension.equals("aac") || extension.equals("wav") || extension.equals("ogg")) {
                final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(this.pathList.get(position));
                final String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // This is the same conversion as in setSongToPlayer: 245,000 ms becomes "4:5m", and
                // a file without this value shows "0:0m".
                final long duration = ((time == null) ? 0L : Long.parseLong(time)) / 1000L;
                final long hours = duration / 3600L;
                final long minutes = (duration - hours * 3600L) / 60L;
                final long seconds = duration - (hours * 3600L + minutes * 60L);
                this.holder.textLength.setText(minutes + ":" + seconds + "m");
            }
            else {
                // A reused row must not keep the length of the file it showed before.
                this.holder.textLength.setText("");
            }
            this.holder.title_txt.setText(new File(this.pathList.get(position)).getName());
            return convertView;
        }
    }
    
    /**
     * Caches a row's three views in its tag so a reused row skips the findViewById lookups.
     */
    static class ViewHolder
    {
        TextView textLength;
        TextView title_txt;
        ImageView art_thumb;
    }
}
