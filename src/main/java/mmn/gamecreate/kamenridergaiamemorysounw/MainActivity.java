/*
 * Shows a grid of PNG images from the app's assets, each paired with a raw sound resource of the
 * same base name. A tap plays that sound, and a long press asks whether to save it as the phone's
 * default ringtone. A banner ad loads at startup, and an interstitial ad shows at startup and
 * again after a random number of taps. The single player field is shared by the tap, completion
 * and lifecycle handlers. onCreate must fill the screen width, the ad object and the context
 * before the grid draws cells or handles touches.
 */
package mmn.gamecreate.kamenridergaiamemorysounw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

@SuppressLint("NewApi")
public class MainActivity extends Activity {

	/**
	 * Created in onCreate; the back, start, stop and tap handlers all use it afterwards.
	 */
	public Chartboost cb;
	/**
	 * Holds the player for the sound now playing; each tap replaces it, and it is set to null when
	 * playback completes or when resetPlayer stops it.
	 */
	public MediaPlayer player;
	boolean allowringtone;
	/**
	 * Screen size in pixels, filled in onCreate; ImageAdapter sizes each cell from Measuredwidth.
	 */
	int Measuredwidth=0;int Measuredheight=0;
	int CurrentPic=0;
    float beginx=0;float beginy=0;
	ImageAdapter myImageAdapter;
	String appName="";
	AdView adView;
	/**
	 * countpress counts taps since the last interstitial; min and max are the inclusive bounds for
	 * the random tap threshold in putadscb.
	 */
	public int countpress=0;
	public int min=10;
	public int max=15;
	/**
	 * Set to the activity in onCreate; used for resource lookups and by RingtoneManager.
	 */
	Context con;
		
	String path;
	
	/**
	 * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
	 * caller owns both.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1){
	      // read may fill only part of the buffer, so only the bytes actually read are written.
	      out.write(buffer, 0, read);
	    }
	}
	
	/**
	 * On "Yes", the stream is written to a fixed ringtone.mp3 in the external Ringtones folder,
	 * registered with MediaStore and set as the default ringtone; each save overwrites that same
	 * file.
	 */
	public void alertMessage(final InputStream ims)
	{
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    
			// success and filePath are fields of the listener, so their values persist between
			// clicks on the same dialog.
			boolean success = false;			File filePath = null;
			
			 
			@Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		            try {
						FileOutputStream file = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_RINGTONES + "/ringtone.mp3");
						try {
							copyFile(ims, file);
						} finally {
							// The finally block closes the output file even when the copy throws.
							file.close();
						}
                        filePath = new File(Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_RINGTONES + "/ringtone.mp3");
                    
						//Save Ringtone
                        ContentValues content = new ContentValues();
                        // The row flags mark the file as a ringtone only, not as a notification,
                        // alarm or music.
                        content.put(MediaStore.MediaColumns.DATA, filePath.getAbsolutePath());
                        content.put(MediaStore.MediaColumns.TITLE, getString(R.string.app_name) + " RingTone");
                        content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                        content.put(MediaStore.Audio.Media.ARTIST, "None");
                        content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                        content.put(MediaStore.Audio.Media.IS_ALARM, false);
                        content.put(MediaStore.Audio.Media.IS_MUSIC, false);
                        // The content URI is chosen from the file path, so a file on external
                        // storage goes to the external audio table.
                        Uri uri = MediaStore.Audio.Media.getContentUriForPath(filePath.getAbsolutePath());
                       		
                        // The URI of the inserted row is what RingtoneManager receives as the new
                        // default.
                        Uri newUri = getContentResolver().insert(uri, content);
                    
						RingtoneManager.setActualDefaultRingtoneUri(
                                          con,
                                          RingtoneManager.TYPE_RINGTONE,
                                          newUri);
						// success is set only after every step finishes; an IOException skips this
						// line, and the error toast shows instead.
						success = true;
					} catch (IOException e) {
						e.printStackTrace();
					}
                            
                    if(success)
                    {
                        Toast.makeText(getApplicationContext(), getString(R.string.app_name) + " Set as Your Ringtone." , Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "Error During Ringtone Saving" , Toast.LENGTH_SHORT).show();                    
                    }
		        	
		            break;
		        case DialogInterface.BUTTON_NEGATIVE:
		        	 
		            break;
		        }
		        // Either answer ends the dialog, so the sound's stream is closed here.
		        try {
		            ims.close();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		    }
		};

		// Both buttons share one listener, and the which argument tells them apart.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure to Set Ringtone?").setPositiveButton("Yes", dialogClickListener)
		    .setNegativeButton("No", dialogClickListener).show();
	}
	
    /**
     * Keeps asset file names in display order. getItem and getItemId return fixed values, so the
     * click handlers read itemList directly by position.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;
        
        ArrayList <String> itemList = new ArrayList <String>();
        
        public ImageAdapter(Context c) {
            mContext = c;
        }

        void add(String path) {
               itemList.add(path);
        }
        
        public int getCount() {
            return itemList.size();
        }
        
        public Object getItem(int position) {
            return null;
        }
        
        public long getItemId(int position) {
            return 0;
        }
        
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
			if (convertView == null) {  // if it's not recycled, initialize some attributes
                imageView = new ImageView(mContext);
                // Each cell is a square one third of the screen wide, minus 10; for example, a
                // width of 720 gives 230-pixel cells.
                imageView.setLayoutParams(new AbsListView.LayoutParams((Measuredwidth/3)-10, (Measuredwidth/3)-10));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(5, 5, 5, 5);
            } else {
                imageView = (ImageView) convertView;
            }
            
            // The image is reopened and decoded on every getView call; no bitmap is cached.
            AssetManager assetManager = getAssets();
            InputStream istr;
            
            try {
            	           
            	istr = assetManager.open(itemList.get(position));
                Bitmap mBitmap = ((BitmapDrawable) BitmapDrawable.createFromStream(istr, null))
                        .getBitmap();
                istr.close();
                
    			float originalWidth = mBitmap.getWidth() ;
    			  
    			float width = (Measuredwidth/3)-10;
    			  
    			// Scale to the cell width, keeping the aspect ratio
    			float scale = originalWidth / width;
    			float h = mBitmap.getHeight() / scale;
    			mBitmap = Bitmap.createScaledBitmap(mBitmap, (int) width, (int) h, false);
                 
                imageView.setImageBitmap(mBitmap);
            }
            catch(Exception ex){}
            
            return imageView;
        }
    }
    
    public void onBackPressed() {
        //Chartboost backPress
        if (!cb.onBackPressed())
        {
            // If an interstitial was not shown, handle the back button normally
            super.onBackPressed();
        }
   	 }

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		//Initializing Ads
	    AdRequest adRequest = new AdRequest();
	    // Requests from the emulator and from the listed device are marked as test requests.
	    adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
	    adRequest.addTestDevice("4d00a71dda6a4045");
	    adView = (AdView) findViewById(R.id.adView);
	    adView.loadAd(adRequest);
	    
	    //Initializing Chartboost and Showing Ads
	    cb = Chartboost.sharedChartboost();
        String appId = "";
        String appSignature = "";
        cb.onCreate(this, appId, appSignature, null);
        cb.startSession();
        cb.showInterstitial();
        
        player = new MediaPlayer();
    	con = this;
        
    	Point size = new Point();
        
		WindowManager w = getWindowManager();
        
        // Display.getSize exists only from API 13; older devices use getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
                w.getDefaultDisplay().getSize(size);
                Measuredwidth = size.x;
                Measuredheight = size.y;
        } else {
            Display d = w.getDefaultDisplay(); 
            Measuredwidth = d.getWidth();
            Measuredheight = d.getHeight();
        }
        
        GridView gridView = (GridView) findViewById(R.id.gridView);
        myImageAdapter = new ImageAdapter(this);

        final AssetManager assetManager = getAssets();
        try {
               // list("") returns the names at the root of the assets folder.
               String[] files = assetManager.list("");
               
               for (int i=0; i<files.length; i++)
               {
                   // The suffix check has no dot, so any name ending in "png" is added.
                   if (files[i].endsWith("png") ) {
                               myImageAdapter.add(files[i]);
                   }
               }
        } catch (Exception ex) {};
                
        gridView.setAdapter(myImageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parentView, View itemView, final int position, long id) {
                	try
                	{
                		// Counts this tap toward the next interstitial before the sound plays.
                		putadscb();
                		// The playing sound is stopped, and any other player released, before the
                		// field is replaced by a new player.
                		resetPlayer();
                		if (player != null) player.release();
                		
                	String filepath = myImageAdapter.itemList.get(position);
                	// Maps "memory01.png" to the raw resource named memory01; getIdentifier
                	// returns 0 when no resource matches.
                	int rid = con.getResources().getIdentifier(filepath.replace(".png",""), "raw", con.getPackageName());
                   player = MediaPlayer.create(MainActivity.this, rid); 
                   player.start(); 
                   
                   // Registered after start; on completion it releases the field's player and sets
                   // the field to null.
                   player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
       				
       					@Override
       					public void onCompletion(MediaPlayer completedPlayer) { 
       						player.release();
       						player = null; 
       					} 
       				}); 
                	}
                	catch (Exception ex)
                	{
                		// Any failure on the tap path shows the exception text in a toast.
                		Toast.makeText(con,ex.toString(),Toast.LENGTH_SHORT).show();
                	}
                }
        });
        
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parentView, View itemView,
					int pos, long id) {
				    // Stops the current sound before the dialog opens.
				    resetPlayer();
                	String filepath = myImageAdapter.itemList.get(pos);
                	int rid = con.getResources().getIdentifier(filepath.replace(".png",""), "raw", con.getPackageName());
                	// The opened stream is handed to alertMessage, whose listener closes it after
                	// either answer.
                	InputStream ims = getResources().openRawResource(rid);
                	alertMessage(ims);
				// Returning true consumes the long press, so no tap is delivered as well.
				return true;
			}
        	
        }); 
        
	}
	
	 @Override
   protected void onDestroy()
	 {
   	 	// Stops a sound that is still playing when the activity is destroyed or paused.
   	 	resetPlayer();
   	 	super.onDestroy();
	 }
	 
	 @Override
  protected void onPause()
	 {
  	 	resetPlayer();
    super.onPause();
	 }
	 
	 @Override
	   protected void onStart() {
	       super.onStart();
	       // Passes the activity's start and stop events on to the interstitial ad object.
	       cb.onStart(this);
	   }
	   
	   @Override
	   protected void onStop() {
	       super.onStop();
	       cb.onStop(this);
	   }

	   
	   /**
	    * A new threshold is drawn on every tap: with min 10 and max 15, nextInt(6)+10 gives 10 to
	    * 15. So the interstitial never shows before the 10th tap and always shows by the 15th,
	    * after which the count restarts at 0. Exceptions are ignored.
	    */
	   public void putadscb()
	   {
		   try
		   {
			   countpress++;
			   int rand = new Random().nextInt((max - min) + 1) + min;
			   if(countpress >= rand)
			   {
				   cb.startSession();
				    cb.showInterstitial();
				   countpress =0;
			   }
		   }
		   catch(Exception ex)
		   {
			   
		   }
	   }
	   
	   public void resetPlayer()
	   {
		   // Acts only when the player is playing: it then stops it, releases it and sets the
		   // field to null. A player that is not playing is left as it is.
		   if (player != null) {
               if (player.isPlaying()) { 
            	   player.stop();
            	   player.release(); 
                   player = null; 
               }
	   }
}
}
