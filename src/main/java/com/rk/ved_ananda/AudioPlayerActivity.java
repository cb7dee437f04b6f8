/*
 * Lists audio entries fetched as a JSON array from a web service and plays the selected one with a
 * single MediaPlayer. getJSON downloads the text on a background thread, loadIntoAudioList fills
 * the list the adapter shares, and binding the selected row builds the stream URL and starts or
 * switches playback. The play, prev and row stop buttons, the adapter and onPause all share
 * mediaPlayer, flage, isPaused and myUri. Each of them checks flage to know whether a new player
 * must be created first. Tapping a row changes indexToPlay and rebinds every row, which moves
 * playback to that row.
 */
package com.rk.ved_ananda;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rk.ved_ananda.model.Audio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class AudioPlayerActivity extends AppCompatActivity {

    private RecyclerView recycler_view_audio;
    /**
     * Same list object the adapter holds, so clearing and refilling it in loadIntoAudioList
     * changes what the adapter shows.
     */
    private ArrayList<Audio> audioList;
    private LinearLayoutManager layoutManager;
    private String post_data = "";
    private MediaAdapter mAdapter;

    private ProgressDialog progressDialog;


 /**
  * The one player for the screen; null when create could not open the stream, and possibly already
  * released while flage is true.
  */
 public    MediaPlayer mediaPlayer;
    private String audio_list_url = "http://media.example/dna/application/read_audios.php";
    /**
     * Position of the selected row, 0 at start, so the first entry is selected and starts playing
     * as soon as the list is bound.
     */
    private int indexToPlay = 0;
    private ImageView btnPlay, btnNext, btnPrev;
    private String url = "";
    private Uri myUri;
    /**
     * Set by a row's stop button after pausing and cleared on the next bind of the selected row,
     * which then replaces the paused player.
     */
    private boolean isPaused;
    /**
     * While true, the next play action creates a new MediaPlayer first. It is cleared after
     * creation and set again whenever the player is released or could not be created.
     */
    private boolean flage = true;

    GifImageView gifImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        recycler_view_audio = (RecyclerView) findViewById(R.id.recycler_view_audioPlayer);
        // Created before getJSON because the task's onPreExecute shows it.
        progressDialog = new ProgressDialog(this);
        btnPlay = (ImageView) findViewById(R.id.btnPlay);
        btnNext = (ImageView) findViewById(R.id.btnNext);
        btnPrev = (ImageView) findViewById(R.id.btnPrev);
        gifImageView = (GifImageView) findViewById(R.id.musicBar);

        audioList = new ArrayList<>();
        // The task runs asynchronously, and onPostExecute runs on the main thread after onCreate
        // has returned, so mAdapter, assigned below, exists when loadIntoAudioList notifies it.
        getJSON(audio_list_url);
        mAdapter = new MediaAdapter(audioList);
        // Kept as a field because updateListItem looks up on-screen rows through it.
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recycler_view_audio.setLayoutManager(layoutManager);
        recycler_view_audio.setItemAnimator(new DefaultItemAnimator());
        recycler_view_audio.setAdapter(mAdapter);


        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Needs the list loaded, because indexToPlay indexes audioList; the entry's file
                // path is appended to the fixed base address.
                url = "http://media.example/dna/application/" + audioList.get(indexToPlay).getFilepath();

                Log.d(AudioPlayerActivity.class.getSimpleName(), "Audio URL" + url);

                myUri = Uri.parse(url);
                // MediaPlayer.create prepares the stream synchronously and returns null on
                // failure; clearing flage makes later presses reuse this player.
                if (flage) {
                    mediaPlayer = MediaPlayer.create(AudioPlayerActivity.this, myUri);
                    flage=false;
                    Log.d(AudioPlayerActivity.class.getSimpleName(), "Log 1");
                }
                // create returns null when the stream cannot be opened; the next press tries again.
                if (mediaPlayer == null) {
                    flage = true;
                    return;
                }

                // Acts as a stop toggle: a playing player is released, not paused, so flage is
                // set. The next press then creates a fresh player for the current entry and starts
                // it from the beginning.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.release();
                    flage= true;
                    btnPlay.setImageResource(R.drawable.ic_action_play);
                    Log.d(AudioPlayerActivity.class.getSimpleName(), "Log 2");

                } else {
                    Log.d(AudioPlayerActivity.class.getSimpleName(), "Log 3");

                    try {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = MediaPlayer.create(AudioPlayerActivity.this, myUri);
                        }
                        mediaPlayer.start();
                        btnPlay.setImageResource(R.drawable.ic_action_stop);
                    } catch (Exception e) {
                    }

                }
            }

        });
        // Toggles pause and resume on the current player, using myUri as last set by the play
        // button or a bind; it does not change indexToPlay.
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flage) {
                    mediaPlayer = MediaPlayer.create(AudioPlayerActivity.this, myUri);
                    flage=false;
                }
                if (mediaPlayer == null) {
                    flage = true;
                    return;
                }
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    btnPlay.setImageResource(R.drawable.icon_pause);
                } else {
                    try {

                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = MediaPlayer.create(AudioPlayerActivity.this, myUri);
                        }
                        // Marks the selected row's view before playback starts.
                        updateListItem(indexToPlay);
                        Toast.makeText(AudioPlayerActivity.this, "Play", Toast.LENGTH_SHORT).show();
                        mediaPlayer.start();
                        btnPlay.setImageResource(R.drawable.icon_pause);
                    } catch (Exception e) {
                    }
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    /**
     * The row must be laid out on screen, because findViewByPosition returns null for a position
     * that is not and the lookups below need the view. The title comes from the field indexToPlay
     * while the view comes from the parameter; these match because the only caller passes the
     * field.
     */
    public void updateListItem(int indexToPlay) {
        Toast.makeText(this, "Play", Toast.LENGTH_SHORT).show();
        View v = layoutManager.findViewByPosition(indexToPlay);
        GifImageView gifView = (GifImageView) v.findViewById(R.id.musicBar);
        TextView title = (TextView) v.findViewById(R.id.tvTitle);
        gifView.setVisibility(View.VISIBLE);
        title.setText(audioList.get(this.indexToPlay).getTitle());
        mAdapter.notifyItemChanged(indexToPlay);
    }


    private void getJSON(final String urlWebService) {
        // The progress dialog shown here is dismissed from onBindViewHolder once the selected row
        // is bound, or in onPostExecute when the list can't be read.
        class GetJSON extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog.setMessage("Please wait........");
                progressDialog.show();

            }

            @Override
            protected void onPostExecute(String s) {
                // A null or malformed result makes parsing throw. The catch then dismisses the
                // dialog, because no selected row will be bound to do it.
                super.onPostExecute(s);
                try {
                    loadIntoAudioList(s);
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            /**
             * Reads the whole response line by line, joins the lines with newlines and trims the
             * result; a malformed URL or an I/O failure yields null instead.
             */
            @Override
            protected String doInBackground(String... strings) {
                try {
                    URL url = new URL(urlWebService);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    StringBuilder sb = new StringBuilder();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String json;
                    while ((json = bufferedReader.readLine()) != null) {
                        sb.append(json + "\n");
                    }
                    return sb.toString().trim();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

        }
        GetJSON getJSON = new GetJSON();
        getJSON.execute();
    }

    /**
     * Each element needs string fields title, filepath and description. A missing one throws
     * JSONException, which keeps the entries already added and skips the rest. The adapter is
     * notified after every entry.
     */
    private void loadIntoAudioList(String json) throws JSONException {
        audioList.clear();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            Audio audio = new Audio(
                    jsonObject.getString("title"),
                    jsonObject.getString("filepath"),
                    jsonObject.getString("description")
            );
            audioList.add(audio);
            Log.d(AudioPlayerActivity.class.getSimpleName(), "Audio Player list :" + audio);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        // A player that the play button released (flage set) is left alone. A stopped player can't
        // start again, so it is released and the next play action builds a new one.
        if (mediaPlayer != null && !flage) {
            mediaPlayer.stop();
            mediaPlayer.release();
            flage = true;
        }
        super.onPause();
    }

    /**
     * The url field holds the stream address of the last bound selected row, which the next bind
     * compares against to decide whether to switch tracks.
     */
    class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ListItemViewHolder> {
        List<Audio> audioList;
        public View itemView;

        public String url;

        public MediaAdapter(List<Audio> audioList) {
            this.audioList = audioList;
        }

        @NonNull
        @Override
        public ListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_play_item, parent, false);
            return new ListItemViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(@NonNull ListItemViewHolder holder, int position) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position from this bind; rebinding every row restyles the old and
                    // new selected rows and moves playback to the new one.
                    indexToPlay = position;
                    notifyDataSetChanged();
                }
            });
            if (indexToPlay == position) {
                holder.itemView.setBackgroundColor(Color.parseColor("#ffccbc"));
                holder.gifImageView.setVisibility(View.VISIBLE);
                holder.gifImageView.setImageResource(R.drawable.music);
                holder.btnStop.setVisibility(View.VISIBLE);

                // Example: entry 0 plays and the user taps entry 2. boundUrl holds entry 0's
                // address and url becomes entry 2's; they differ, so the playing player is
                // released and a new one starts entry 2.
                String boundUrl = url;
                url = "http://media.example/dna/application/" + audioList.get(indexToPlay).getFilepath();

                Log.d(AudioPlayerActivity.class.getSimpleName(), "Audio URL" + url);

                myUri = Uri.parse(url);

                // After the stop button paused playback, the paused player is released and the
                // selected entry gets a new player below.
                if(isPaused && !flage){
                    mediaPlayer.release();
                    flage = true;
                }
                isPaused = false;

                if (flage) {
                    mediaPlayer = MediaPlayer.create(AudioPlayerActivity.this, myUri);
                    flage = false;
                    Log.d(AudioPlayerActivity.class.getSimpleName(), "Log 1");
                }


                // A rebind of the entry that plays leaves it playing; another entry replaces it.
                if (mediaPlayer == null) {
                    // flage stays set so the next bind or button press tries create again, and the
                    // loading dialog is closed here because no playback will do it.
                    flage = true;
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                } else if (mediaPlayer.isPlaying() && !url.equals(boundUrl)) {
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(AudioPlayerActivity.this, myUri);
                    // A failed create leaves flage set and the play icon showing instead of stop.
                    flage = mediaPlayer == null;
                    if (!flage)
                        mediaPlayer.start();
                    btnPlay.setImageResource(flage ? R.drawable.ic_action_play : R.drawable.ic_action_stop);
                    Log.d(AudioPlayerActivity.class.getSimpleName(), "Log 2");

                } else if (!mediaPlayer.isPlaying()) {
                    Log.d(AudioPlayerActivity.class.getSimpleName(), "Log 3");

                    try {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = MediaPlayer.create(AudioPlayerActivity.this, myUri);
                        }
                        mediaPlayer.start();
                        btnPlay.setImageResource(R.drawable.ic_action_stop);
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                    } catch (Exception e) {
                    }

                }


            } else {
                // Rows that are not selected get the default background and audio icon.
                holder.itemView.setBackgroundResource(R.drawable.linear_layout_background);
                holder.gifImageView.setImageResource(R.drawable.ic_action_audio);
                // The stop button shows on the selected row only.
                holder.btnStop.setVisibility(View.GONE);
            }
            // A view keeps one click listener, so this one replaces both the identical listener
            // set at the start of this method and the one set in the holder's constructor.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    indexToPlay = position;
                    notifyDataSetChanged();

                }
            });
            final Audio  audio = audioList.get(position);
            holder.tvTile.setText(audio.getTitle());

        }

        @Override
        public int getItemCount() {

            return audioList.size();
        }

        /**
         * Its public flage field shadows the activity's, so the stop button names
         * AudioPlayerActivity.this.flage to read the shared one.
         */
        public final class ListItemViewHolder extends RecyclerView.ViewHolder {

            TextView tvTile;

            TextView tvSongBy;
            ImageView btnStop;

            private Uri myUri1;

            private ProgressDialog songProgressBar;

            public boolean flage = true;
            GifImageView gifImageView;

            public ListItemViewHolder(View itemView) {
                super(itemView);
                tvTile = (TextView) itemView.findViewById(R.id.tvTitle);
                gifImageView = (GifImageView) itemView.findViewById(R.id.musicBar);
                tvSongBy = (TextView) itemView.findViewById(R.id.tvLable);
                btnStop = (ImageView) itemView.findViewById(R.id.btnStop);
                btnStop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pausing sets isPaused, so the next bind of the selected row creates a
                        // new player. A released player (flage set) is left alone.
                        if (mediaPlayer != null && !AudioPlayerActivity.this.flage && mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            isPaused = true;
                            btnStop.setVisibility(View.GONE);

                        }
                    }
                });

                // Replaced by the selection listener that onBindViewHolder sets each time this
                // holder is bound.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            progressDialog.setMessage("Please wait.....");
                            progressDialog.show();
                    }
                });

            }
        }
    }
}
