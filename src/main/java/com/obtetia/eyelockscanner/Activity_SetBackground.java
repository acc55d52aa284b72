/*
 * Lets the user pick a lock-screen background. A grid of nine drawables is shown through
 * CustomGridAdapter, and tapping a cell stores its grid index under the default preference key
 * "BACKGROUND_IMG" and closes the screen. onActivityResult also handles two kinds of result. A
 * gallery pick is copied into a new timestamp-named .jpg under the external storage folder named
 * by Global.Folder_Name. A camera result opens the file at outputFileUri. getBgFileTemp must run
 * before each copy because it sets the target file that copyStream writes into.
 */
package com.obtetia.eyelockscanner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Activity_SetBackground extends Activity {

	ImageView Image_Photo, Image_Photo_black;

	static File tempFolder;

	/**
	 * Static and reassigned by getBgFileTemp on each gallery result, so after the first pick it
	 * holds the latest timestamp name for every instance, not this initial value.
	 */
	public static String TEMP_CROPPED_PHOTO_FILE_NAME = "croppedphoto.jpg";
	int background_image_no;
	int BACKGROUND_IMG;
    String path,save_location, save_image_path;
	Uri outputFileUri;
	CustomGridAdapter gridAdapter;

	GridView gridView;
	Dialog internet_dialog;
	private static final int CROP_BG_IMAGE = 5;
	/**
	 * Grid order defines the stored index: position 0 is ibg1_s, position 3 is ibg25 and position
	 * 8 is ibg9_s.
	 */
	int[] bg_images = { R.drawable.ibg1_s, R.drawable.ibg2_s, R.drawable.ibg3_s, R.drawable.ibg25, R.drawable.ibg24,
			R.drawable.ibg23, R.drawable.ibg22, R.drawable.ibg21, R.drawable.ibg9_s};


	Bitmap selected_bg_bitmap;
	SharedPreferences share;
	SharedPreferences.Editor editor;
 	private static final int CROP_CAMERA_IMAGE = 4;
	public static final String TAG = "Set_Image_Activity";
	File tempFile;
	ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();
	InputStream input = null;
	BufferedInputStream buf;
	private File cropped_file_temp;

	public static String  TEMP_PHOTO_FILE;

	Uri mImageCaptureUri = null;

	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setbackground_image);


		share = PreferenceManager.getDefaultSharedPreferences(this);

		// The default of 1 applies when no cell has ever been tapped.
		BACKGROUND_IMG = share.getInt("BACKGROUND_IMG", 1);
		path = share.getString("BACKGROUND_IMG_PATH","");
		Image_Photo = (ImageView) findViewById(R.id.image_back);
		Image_Photo_black = (ImageView) findViewById(R.id.Image_Photo_black);

		Image_Photo_black.setVisibility(View.GONE);

		path =  share.getString("BACKGROUND_IMG_PATH","");
		background_image_no=share.getInt("BACKGROUND_IMG", 1);

		gridView = (GridView) findViewById(R.id.gridView1);
		gridAdapter = new CustomGridAdapter(this, bg_images);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new BackgroundSelectListener());

	}

	@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			
			// Any non-OK result skips both branches and the super call.
			if(resultCode==RESULT_OK){
			switch (requestCode) 
			{
			
		
            case REQUEST_CODE_GALLERY:
            	try {
            		// Sets cropped_file_temp, which the FileOutputStream below writes into;
            		// without this call that field would still be null on the first pick.
            		getBgFileTemp();
            	    final InputStream inputStream = getContentResolver().openInputStream(data.getData());
            	    final FileOutputStream fileOutputStream = new FileOutputStream(cropped_file_temp);
            	    copyStream(inputStream, fileOutputStream);
            	    fileOutputStream.close();
            	    inputStream.close();

            	} catch (FileNotFoundException e) {
            	    e.printStackTrace();
            	} catch (IOException e) {
            	    e.printStackTrace();
            	}



			break;


            case REQUEST_CODE_TAKE_PICTURE:


        		try {
					// Opens the file at outputFileUri and keeps it in the input and buf fields; a
					// missing file only prints a trace and leaves input as it was before.
					input = new FileInputStream(new File(outputFileUri.getPath()));

        		} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
        		
    			buf = new BufferedInputStream(input);
    	
    			
            	break;
            	
            	
			}

			super.onActivityResult(requestCode, resultCode, data);
			} 
			
			
		}

	private void getBgFileTemp() {
		save_location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" 
				+ Global.Folder_Name;
		// The current time in milliseconds makes the name, so picks in different milliseconds get
		// different files; a file already holding that name is deleted first.
		TEMP_CROPPED_PHOTO_FILE_NAME = String.valueOf(System.currentTimeMillis())+".jpg";
		File existImage = new File(save_location+"/"+TEMP_CROPPED_PHOTO_FILE_NAME);
		if (existImage.exists()) {
			existImage.delete();
		}
		File result = new File(save_location);
		if (!result.exists()) {
			// Creates the folder and any missing parents before the output stream opens a file in
			// it.
			result.mkdirs();
		}
		cropped_file_temp = new File(save_location, TEMP_CROPPED_PHOTO_FILE_NAME);

	}

	private void copyStream(InputStream input, FileOutputStream output) {

		try{
			// Each pass writes only the count that read returned, at most 1024 bytes, so a
			// 2500-byte source takes at least three passes. Errors are printed and not rethrown,
			// so the caller goes on to close both streams.
			byte[] buffer = new byte[1024];// Adjust if you want
			int bytesRead;
			while ((bytesRead = input.read(buffer)) != -1){
				output.write(buffer, 0, bytesRead);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {

		finish();
	}
	
	
	class BackgroundSelectListener implements AdapterView.OnItemClickListener {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			editor=share.edit();
			// The stored value is the index into bg_images, not a drawable id, and commit writes
			// it before finish closes the screen.
			editor.putInt("BACKGROUND_IMG", position);
			editor.commit();
			finish();
		}
	}

}
