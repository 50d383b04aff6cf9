package com.welmelix;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.welmelix.app.AppController;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started with "post_id" it lists and adds the comments of that post; started with "chat_id" and
 * "chat_name" it lists and sends the messages between the signed-in user and that user.
 */
public class ChatActivity extends AppCompatActivity {
    SharedPreferences sharedPref;
    String globalId;
    String post_id, chat_id, chat_name;
    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    ChatAdapter adapter;
    private List<ChatItem> chatList = new ArrayList<>();
    ProgressBar loader_progress;
    TextView loader_text, chat_title;
    EditText chat_text;
    Button chat_send, backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        sharedPref = getSharedPreferences(getString(R.string.preference_file_name), Context.MODE_PRIVATE);
        globalId = sharedPref.getString("welmelix_id", "nope");
        Bundle bundle = getIntent().getExtras();
        post_id = bundle.getString("post_id");
        chat_id = bundle.getString("chat_id");
        chat_name = bundle.getString("chat_name");

        backButton = findViewById(R.id.backButton);
        chat_title = findViewById(R.id.chat_title);
        recyclerView = findViewById(R.id.recyclerView);
        loader_progress = findViewById(R.id.loader_progress);
        loader_text = findViewById(R.id.loader_text);
        chat_text = findViewById(R.id.chat_text);
        chat_send = findViewById(R.id.chat_send);

        if (post_id != null) {
            chat_title.setText("Comments");
            chat_text.setHint("Write a comment");
        } else {
            chat_title.setText(chat_name);
        }
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new ChatAdapter();
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        chat_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChat();
            }
        });
        loader_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loader_text.setVisibility(View.GONE);
                loader_progress.setVisibility(View.VISIBLE);
                fetchChat();
            }
        });
        fetchChat();
    }

    public boolean isLoggedIn() {
        return !(globalId.equals("") || globalId.equals("nope"));
    }

    public String chatQuery() {
        if (post_id != null) {
            return "post_id=" + post_id;
        }
        return "chat_id=" + chat_id;
    }

    public void fetchChat() {
        String user_id = isLoggedIn() ? globalId : "-1";
        String url = "https://backend.example/v16/welmelix_comments.php?" + chatQuery() + "&user_id=" + user_id;
        JsonArrayRequest request_json = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                showChat(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loader_progress.setVisibility(View.GONE);
                loader_text.setText("Could not load. Tap to retry.");
                loader_text.setVisibility(View.VISIBLE);
            }
        });
        AppController.getInstance().addToRequestQueue(request_json);
    }

    public void sendChat() {
        if (!isLoggedIn()) {
            String what = post_id != null ? "comment on this content." : "chat with the user.";
            Toast.makeText(this, "Please login to " + what, Toast.LENGTH_LONG).show();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please login first, to " + what);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            return;
        }
        final String text = chat_text.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        String encoded;
        try {
            encoded = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }
        chat_send.setEnabled(false);
        String url = "https://backend.example/v16/welmelix_comment_add.php?" + chatQuery() + "&user_id=" + globalId + "&text=" + encoded;
        JsonArrayRequest request_json = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                chat_send.setEnabled(true);
                chat_text.setText("");
                showChat(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                chat_send.setEnabled(true);
                Toast.makeText(ChatActivity.this, "Could not send. Please try again.", Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(request_json);
    }

    public void showChat(JSONArray response) {
        loader_progress.setVisibility(View.GONE);
        chatList.clear();
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject object = response.getJSONObject(i);
                ChatItem item = new ChatItem();
                item.user_id = object.getString("user_id");
                item.user_name = object.getString("user_name");
                item.user_image = object.getString("user_image");
                item.text = object.getString("text");
                item.time_created = object.getString("time_created");
                chatList.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();
        if (chatList.isEmpty()) {
            loader_text.setText(post_id != null ? "No comments yet." : "No messages yet.");
            loader_text.setVisibility(View.VISIBLE);
        } else {
            loader_text.setVisibility(View.GONE);
            recyclerView.scrollToPosition(chatList.size() - 1);
        }
    }

    static class ChatItem {
        String user_id, user_name, user_image, text, time_created;
    }

    class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MyViewHolder> {

        class MyViewHolder extends RecyclerView.ViewHolder {
            CircleImageView profile_image;
            TextView title, chat_time, chat_message;

            MyViewHolder(View view) {
                super(view);
                profile_image = view.findViewById(R.id.profile_image);
                title = view.findViewById(R.id.title);
                chat_time = view.findViewById(R.id.chat_time);
                chat_message = view.findViewById(R.id.chat_message);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_chat, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            ChatItem item = chatList.get(position);
            holder.title.setText(item.user_id.equals(globalId) ? "You" : item.user_name);
            holder.chat_time.setText(item.time_created);
            holder.chat_message.setText(item.text);
            Glide.with(ChatActivity.this)
                    .load(Uri.parse(item.user_image))
                    .into(holder.profile_image);
        }

        @Override
        public int getItemCount() {
            return chatList.size();
        }
    }
}
