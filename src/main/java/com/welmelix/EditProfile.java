/*
 * Lets the user edit a profile held on a server. onCreate binds the views, reads the user id from
 * shared preferences and calls getValues, which fetches the profile through the Volley queue. The
 * response loads both pictures with Glide and fills the text fields once. The picture buttons
 * point storageRef at a file named by a fresh UUID, mark whether it is the profile or the cover
 * picture, and open an image picker. onActivityResult uploads the picked image to Firebase
 * Storage, then tells the server the UUID, and the reply triggers a reload. The save control runs
 * updateTextFields, which checks three fields, sends every field in one request URL and closes the
 * screen on success. A non-cancelable progress dialog covers each request.
 */
package com.welmelix;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.welmelix.app.AppController;
import com.welmelix.app.GlideApp;
import com.safedk.android.utils.Logger;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfile extends AppCompatActivity {
    AlertDialog.Builder builderMF;
    /**
     * Default Firebase Storage instance; storageRef is rebuilt from it for every pick and names
     * the file the next upload writes to.
     */
    FirebaseStorage storage = FirebaseStorage.getInstance();
    StorageReference storageRef;
    /**
     * Static, but reassigned in every onCreate, so it always reflects the latest instance's
     * context.
     */
    static SharedPreferences sharedPref;
    ImageView coverpage, update_profile_image;
    FloatingActionButton fab_coverimage, fab_profile_image;
    EditText update_name, update_bio, update_location, update_phone_number, update_gender, update_birthday, update_paytm;
    /**
     * Marks which picture the pending upload is for. onSuccess reads only uploadingProfile, so
     * false there means the cover picture.
     */
    Boolean uploadingProfile = false, uploadingCoverImage = false;
    // The text fields are filled from the server once; a reload after a picture upload or a recreation keeps what was typed.
    Boolean valuesLoaded = false;
    /**
     * Both request codes are 1, but they travel separately: permission results and activity
     * results arrive through different callbacks.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final int SELECT_PICTURE = 1;
    String userId;
    ProgressDialog progressdialog;
    RelativeLayout textProgress;
    /**
     * Serves both as the storage file name and as the image value sent to the server, so the two
     * must stay equal until the server call is built.
     */
    private UUID uuid;
    /**
     * Holds the last picked birthday and seeds the date picker, so the dialog reopens on the
     * previous choice.
     */
    Calendar myCalendar;
    DatePickerDialog.OnDateSetListener date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Edit profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        coverpage = findViewById(R.id.coverpage);
        update_profile_image = findViewById(R.id.update_profile_image);
        fab_coverimage = findViewById(R.id.fab_coverimage);
        fab_profile_image = findViewById(R.id.fab_profile_image);
        update_name = findViewById(R.id.update_name);
        update_bio = findViewById(R.id.update_bio);
        update_location = findViewById(R.id.update_location);
        update_phone_number = findViewById(R.id.update_phone_number);
        update_gender = findViewById(R.id.update_gender);
        update_birthday = findViewById(R.id.update_birthday);
        update_paytm = findViewById(R.id.update_paytm);
        textProgress = findViewById(R.id.textProgress);
        sharedPref = getSharedPreferences(
                getString(R.string.preference_file_name), Context.MODE_PRIVATE);
        // Falls back to "nope" when no id is stored, and that value is then sent as user_id in
        // every request.
        userId = sharedPref.getString("welmelix_id", "nope");
        verifyStoragePermissions(this);
        // Non-cancelable, so back presses cannot dismiss it while a request or upload is running;
        // only hideProgressBar removes it.
        progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("Please Wait....");
        progressdialog.setCancelable(false);
        uuid = UUID.randomUUID();
        // A picked image can reach a recreated screen: it uploads under the name and kind chosen before.
        if (savedInstanceState != null) {
            // Restores the UUID and rebuilds storageRef from it, so an image picked while the
            // screen was recreated uploads to the same file name that the later server call sends.
            uuid = UUID.fromString(savedInstanceState.getString("uuid"));
            storageRef = storage.getReference("welmelix/profilepic/" + String.valueOf(uuid) + ".png");
            uploadingProfile = savedInstanceState.getBoolean("uploadingProfile");
            valuesLoaded = savedInstanceState.getBoolean("valuesLoaded");
        }

        myCalendar = Calendar.getInstance();

        // Copies the picker's year, zero-based month and day into the calendar before formatting,
        // so updateLabel always prints the picked date.
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        update_birthday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens on the calendar's current fields, which are today on the first tap and the
                // last picked date after that.
                new DatePickerDialog(EditProfile.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        final CharSequence[] options = {"Male", "Female", "Keep Secret"};
        builderMF = new AlertDialog.Builder(this);
        builderMF.setCancelable(false);
        // which is the tapped row index into options, for example 2 gives "Keep Secret".
        // setCancelable(false) stops back or an outside tap from closing the list without a
        // choice.
        builderMF.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                update_gender.setText(options[which]);
            }
        });
        update_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builderMF.show();
            }
        });
        // A new UUID per tap means each pick writes a new storage file. The flags are set after
        // the picker launches, but the result arrives asynchronously, so they are in place before
        // onActivityResult runs.
        fab_profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uuid = UUID.randomUUID();
                String storageString = "welmelix/profilepic/" + String.valueOf(uuid) + ".png";
                storageRef = storage.getReference(storageString);
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startPickerActivity(EditProfile.this, Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
                uploadingProfile = true;
                uploadingCoverImage = false;
            }
        });
        update_profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uuid = UUID.randomUUID();
                String storageString = "welmelix/profilepic/" + String.valueOf(uuid) + ".png";
                storageRef = storage.getReference(storageString);
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startPickerActivity(EditProfile.this, Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
                uploadingProfile = true;
                uploadingCoverImage = false;
            }
        });

        // The cover picture is stored under the same profilepic path as the profile picture; only
        // the two flags decide which server call follows the upload.
        fab_coverimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uuid = UUID.randomUUID();
                String storageString = "welmelix/profilepic/" + String.valueOf(uuid) + ".png";
                storageRef = storage.getReference(storageString);
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startPickerActivity(EditProfile.this, Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
                uploadingProfile = false;
                uploadingCoverImage = true;
            }
        });

        // The save control: tapping it runs the checks and the final update request.
        textProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTextFields();
            }
        });

// Initializing by getting the previous values
        getValues();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only uploadingProfile is kept, which is enough because onSuccess takes the cover path
        // whenever it is false. valuesLoaded is kept so a recreation does not overwrite typed
        // text.
        super.onSaveInstanceState(outState);
        outState.putString("uuid", String.valueOf(uuid));
        outState.putBoolean("uploadingProfile", uploadingProfile);
        outState.putBoolean("valuesLoaded", valuesLoaded);
    }

    // Logs the call, then starts the picker; a null intent is ignored.
    static void startPickerActivity(EditProfile activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welmelix/EditProfile;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Formats the date as two-digit day, month and year with the US locale, so the digits do not
     * follow the device language; a zero-based month index of 0 prints as 01.
     */
    private void updateLabel() {

        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        update_birthday.setText(sdf.format(myCalendar.getTime()));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow asks for confirmation through exitDialogBox instead of leaving at once.
        switch (item.getItemId()) {
            case android.R.id.home:
                exitDialogBox();break;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on a confirmed result from the image picker; a result carrying no URI returns
        // before anything is uploaded.
        if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE) {
            Uri file;
            if (data.getData() != null) {
                file = data.getData();
            } else return;
            // putFile starts the upload at once. The dialog shown next stays up until the upload
            // fails or until the following server call answers.
            UploadTask uploadTask = storageRef.putFile(file);
            showProgressBar();
            uploadTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    // Handle unsuccessful uploads
                    hideProgressBar();
                }
            }).addOnSuccessListener(new OnSuccessListener <UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    // The session URI is passed along, but the server request identifies the image
                    // by uuid, the same value used in the storage file name.
                    String downloadUri = taskSnapshot.getUploadSessionUri().toString();
                    try {
                        // The flag is read when the upload completes, so a newer pick made during
                        // the upload would change which server call runs.
                        if (uploadingProfile) {
                            uploadProfilePic(downloadUri);
                        } else uploadCoverPic(downloadUri);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Queries the content resolver for the URI. With no cursor it falls back to the URI's own
     * path; otherwise it reads the MediaStore DATA column of the first row and closes the cursor.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        String path;
        if (cursor == null) {
            path = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            path = cursor.getString(columnIndex);
            cursor.close();
        }
        return path;
    }

    /**
     * Sends user_id and the UUID as a GET query and ignores the response body. On success,
     * getValues reloads both pictures; because valuesLoaded is already true, text typed so far is
     * kept.
     */
    public void uploadProfilePic(String downloadLink) {
        String URL = "https://app-backend.example/welmelix/welmelix_user_profile_image_edit.php?user_id=" + userId + "&user_image=" + uuid;
        JsonArrayRequest postRequest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("ds", "onResponse: ");
                hideProgressBar();
                getValues();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("ds", "onResponse: ");
                        Toast.makeText(EditProfile.this, "failed, please try later.", Toast.LENGTH_LONG).show();
                        hideProgressBar();
                    }
                }

        );
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Same flow as uploadProfilePic, but it sends the UUID as cover_image to the cover endpoint.
     */
    public void uploadCoverPic(String downloadLink) {
        String URL = "https://app-backend.example/welmelix/welmelix_user_profile_cover_edit.php?user_id=" + userId + "&cover_image=" + uuid;
        JsonArrayRequest postRequest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("ds", "onResponse: ");
                hideProgressBar();
                getValues();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("ds", "onResponse: ");
                        Toast.makeText(EditProfile.this, "failed, please try later.", Toast.LENGTH_LONG).show();
                        hideProgressBar();
                    }
                }

        );
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Reads all seven fields and percent-encodes each one for the query string. The length checks
     * then use the widgets' raw text, so encoding does not change them: for example, the name
     * "Ann" has length 3 and is rejected.
     */
    public void updateTextFields() {
        String user_name = update_name.getText().toString();
        String user_text = update_bio.getText().toString();
        String city = update_location.getText().toString();
        String mobile_number = update_phone_number.getText().toString();
        String gender = update_gender.getText().toString();
        String dob = update_birthday.getText().toString();
        String paytm = update_paytm.getText().toString();
        try {
            user_name = URLEncoder.encode(user_name, "UTF-8");
            user_text = URLEncoder.encode(user_text, "UTF-8");
            city = URLEncoder.encode(city, "UTF-8");
            mobile_number = URLEncoder.encode(mobile_number, "UTF-8");
            gender = URLEncoder.encode(gender, "UTF-8");
            dob = URLEncoder.encode(dob, "UTF-8");
            paytm = URLEncoder.encode(paytm, "UTF-8");
        } catch (Exception e) {
        }
        // Checks run in the order name, location, bio, and the first failure shows its toast and
        // returns before any dialog or request.
        if (update_name.length() < 4) {
            Toast.makeText(this, "Name should be greater than 3 character", Toast.LENGTH_LONG).show();
            return;
        }
        if (update_location.length() < 3) {
            Toast.makeText(this, "Location name should be greater than 2 character", Toast.LENGTH_LONG).show();
            return;
        }
        if (update_bio.length() < 6) {
            Toast.makeText(this, "Bio should be greater than 5 character", Toast.LENGTH_LONG).show();
            return;
        }
        showProgressBar();
        // The device's ANDROID_ID is sent with the update, as it is with the initial fetch.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        String URL = "https://app-backend.example/welmelix/welmelix_user_profile_edit_final.php?user_id=" + userId + "&user_name=" + user_name + "&user_text=" + user_text + "&city=" + city + "&mobile=" + mobile_number + "&gender=" + gender + "&dob=" + dob + "&paytm=" + paytm + "&android_id=" + android_id;
        JsonArrayRequest postRequest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("ds", "onResponse: ");
                hideProgressBar();
                // The screen closes only after the server accepts the update; on error it stays
                // open with the typed values.
                finish();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("ds", "onResponse: ");
                        hideProgressBar();
                        Toast.makeText(EditProfile.this, "failed, please try later.", Toast.LENGTH_LONG).show();
                    }
                }

        );

        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Fetches the profile by user id and device id and expects a JSON array whose first element
     * holds the fields.
     */
    public void getValues() {
        showProgressBar();
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String URL = "https://app-backend.example/welmelix/welmelix_user_profile_edit.php?user_id=" + userId + "&android_id=" + android_id;
        JsonArrayRequest postRequest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                hideProgressBar();
                try {
                    // An empty array makes getJSONObject(0) throw. The catch below then leaves
                    // every view unchanged, and the dialog is already hidden.
                    JSONObject object = response.getJSONObject(0);
                    // Loads the picture at its original size in ARGB_8888 with no transform or
                    // animation, and caches the decoded result on disk.
                    GlideApp.with(EditProfile.this)
                            .load(Uri.parse(object.get("cover_image").toString()))
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .dontAnimate().
                                    apply(new RequestOptions()
                                            .format(DecodeFormat.PREFER_ARGB_8888)
                                            .override(Target.SIZE_ORIGINAL)
                                    )
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontTransform()
                            .into(coverpage);
                    GlideApp.with(EditProfile.this)
                            .load(Uri.parse(object.get("user_image").toString()))
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .dontAnimate().
                                    apply(new RequestOptions()
                                            .format(DecodeFormat.PREFER_ARGB_8888)
                                            .override(Target.SIZE_ORIGINAL)
                                    )
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontTransform()
                            .into(update_profile_image);

                    // Text is written only on the first successful load, so reloads after picture
                    // uploads update the images without discarding edits.
                    if (!valuesLoaded) {
                        update_name.setText(object.get("user_name").toString());
                        update_bio.setText(object.get("user_text").toString());
                        update_location.setText(object.get("city").toString());
                        update_phone_number.setText(object.get("mobile").toString());
                        update_gender.setText(object.get("gender").toString());
                        update_birthday.setText(object.get("dob").toString());
                        update_paytm.setText(object.get("paytm").toString());
                        valuesLoaded = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("as", "onResponse: ");
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressBar();
                        Toast.makeText(EditProfile.this, "Failed!, Check internet connection.", Toast.LENGTH_LONG).show();
                        Log.d("sd", "onErrorResponse: ");
                        // A failed fetch closes the screen, so editing never starts from unloaded
                        // fields.
                        finish();
                    }
                }

        );
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    public void showProgressBar() {
        progressdialog.show();
    }

    public void hideProgressBar() {
        progressdialog.dismiss();
    }

    /**
     * Yes closes the screen without sending anything; No only dismisses the dialog and keeps the
     * typed values.
     */
    public void exitDialogBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditProfile.this);
        builder.setTitle("Your changes are not saved!");
        builder.setMessage("Exit, without saving?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Checks only the write permission but requests both read and write, so when write is missing
     * the user is prompted for both together.
     */
    public static void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }
}
