/*
 * Shows the preview of camera 0 as a live wallpaper. The camera is opened each time the wallpaper
 * becomes visible and released when it is hidden or the engine is destroyed. Before the preview
 * starts, it is rotated to match the screen orientation.
 */
package com.pelvitix.util.wallpaper;

import android.content.res.Configuration;
import android.hardware.Camera;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.Method;

public class CameraLiveWallpaper extends WallpaperService {
	@Override
	public Engine onCreateEngine() {
		return new CameraEngine();
	}

	public class CameraEngine extends Engine {
		@Override
		public void onCreate(final SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			mSurfaceHolder = getSurfaceHolder();
			// SURFACE_TYPE_PUSH_BUFFERS is the surface type the legacy Camera preview needs on
			// older Android versions.
			mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		public SurfaceHolder mSurfaceHolder;

		private Camera mCamera;

		// sets the preview rotation through reflection
		private void load(Camera camera,int orientation){
			try {
				Class<?> aClass = camera.getClass();
				Class<?>[] paramTypes = new Class[1];
				paramTypes[0] = int.class;
				// getMethod throws NoSuchMethodException when the method is absent, and the catch
				// below turns that into no rotation.
				Method method = aClass.getMethod("setDisplayOrientation", paramTypes);
				if (method != null) {
					Object[] params = new Object[1];
					params[0] = orientation;
					method.invoke(camera, params);
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onDestroy() {
			if (mCamera != null) {
				mCamera.stopPreview();
				mCamera.setPreviewCallback(null);
				mCamera.release();
			}
			super.onDestroy();
		}

		@Override
		public void onVisibilityChanged(final boolean visible) {
			if (visible) {
				try {
					mCamera = Camera.open(0);
					if (mCamera != null) {
						final int orientation = getResources().getConfiguration().orientation;
						// Portrait turns the preview 90 degrees. Any other orientation keeps the
						// camera's default rotation.
						if (orientation == Configuration.ORIENTATION_PORTRAIT) {
							load(mCamera,90);
						}
						if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
							load(mCamera,0);
						}
						mCamera.setPreviewDisplay(mSurfaceHolder);
						mCamera.startPreview();
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}
			} else if (mCamera != null) {
				mCamera.stopPreview();
				mCamera.setPreviewCallback(null);
				mCamera.release();
				// Clearing the field stops onDestroy from releasing the same camera a second time.
				mCamera = null;
			}
		}
	}
}
