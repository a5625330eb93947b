/*
 * Shows a live camera preview, a looping video or a still bitmap through a chain of GLSL passes
 * that blur the image around a focus band, apply a color matrix and letterbox the result onto the
 * view. Each frame, onDrawFrame picks one source (bitmap first, then video, then camera) and draws
 * it into pingBuffer. It then ping-pongs eight blur passes, writes the color-adjusted image into
 * pongBuffer and copies that to the screen. Shader passes, framebuffers and textures are built in
 * onSurfaceCreated, which must run before any frame. Player and video-surface changes happen
 * inside blocks synchronized on the view.
 */
package calranix.camera_blur;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import calranix.camera.blurcamera.R;

@TargetApi(14)
public class CameraView extends GLSurfaceView implements GLSurfaceView.Renderer {

	/**
	 * Shared by every instance and null while closed; with no bitmap or video, onDrawFrame returns
	 * early without it.
	 */
	public static Camera camera;

	/**
	 * Static, but each new view replaces it; it is initialised in onSurfaceCreated and draw issues
	 * the geometry for whichever pass is in use.
	 */
	static RenderState renderState;

	ShaderPass cameraPass;
	ShaderPass blurPass;
	ShaderPass finalPass;
	ShaderPass copyFlipPass;
	ShaderPass copyPass;

	SurfaceTexture surfaceTexture;
	public int cameraId;
	MediaPlayer mediaPlayer;
	Surface videoSurface;
	int cameraTexture;
	int bitmapTexture;
	/**
	 * When true, runBlurPass flushes and finishes GL before each pass, so each pass waits for all
	 * earlier GL work to complete.
	 */
	public boolean syncEnabled;
	public Bitmap sourceBitmap;
	/**
	 * Holds the bitmap exactly as passed to setBitmap, while sourceBitmap holds the possibly
	 * downscaled copy that is drawn.
	 */
	public Bitmap scaledBitmap;
	/**
	 * bitmapDirty means sourceBitmap still has to be uploaded; bitmapReady is set only after
	 * onSurfaceCreated has made bitmapTexture, so no upload targets a texture that does not exist
	 * yet.
	 */
	boolean bitmapDirty;
	boolean bitmapReady;
	/**
	 * Limit on the longer side of a drawn bitmap; it is a long, so the products in setBitmap are
	 * computed in long arithmetic.
	 */
	public static long MAX_BITMAP_SIZE =1280;
	FrameBuffer pingBuffer;
	FrameBuffer pongBuffer;
	/**
	 * These four are read by the shaders every frame and by OverlayView, which maps a focus value
	 * f to viewportY + viewportHeight*(f*0.5+0.5).
	 */
	public float focusPosition;
	public float circleRadius;
	public float focusRange;
	public float blurRadius;
	BitmapCallback bitmapCallback;
	double lastFrameTime;
	/**
	 * Clockwise degrees applied to the preview, computed by updateDisplayRotation and snapped to
	 * quarter turns in onDrawFrame.
	 */
	public static int displayRotation;
	public boolean scalingEnabled;
	/**
	 * Size of the offscreen buffers for the current source; the viewport fields hold the
	 * letterboxed rectangle on screen, which OverlayView also reads.
	 */
	int renderWidth, renderHeight;
	int viewportX, viewportY, viewportWidth, viewportHeight;

	public CameraView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		renderState = new RenderState();
		syncEnabled = false;
		displayRotation = 0;
		lastFrameTime = 0.001*(double)System.currentTimeMillis();
		bitmapReady = false;
		cameraId = -1;
		bitmapDirty = false;
		sourceBitmap = null;
		scaledBitmap =null;
		bitmapTexture = -1;
		scalingEnabled = true;
		// A GLES 2 context is required by the shader passes; rendering stays on-demand until a
		// camera or video switches to continuous mode.
		setEGLContextClientVersion(2);
		setRenderer(this);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		requestRender();
	}

	// Reads the framebuffer, flips it vertically and swaps the red and blue channels.
	static Bitmap readPixels(int x, int extraRows, int width, int height) {
		// The read covers extraRows+height rows, but only the first height rows are copied; GL row
		// 0 is the bottom, so it is written to the last output row (with height 2, row 0 goes to
		// output row 1).
		int[] pixels = new int[(extraRows + height) * width];
		int[] flipped = new int[(width * height)];
		Buffer wrap = IntBuffer.wrap(pixels);
		wrap.position(0);
		GLES20.glReadPixels(x, 0, width, extraRows + height, 6408, 5121, wrap);
		int outRow = 0;
		int row = 0;
		while (row < height) {
			for (int col = 0; col < width; col++) {
				int pixel = pixels[(row * width) + col];
				// Keeps bits 24-31 and 8-15, and exchanges the bytes at bits 0-7 and 16-23:
				// 0x11223344 becomes 0x11443322.
				flipped[(((height - outRow) - 1) * width) + col] = (pixel >> 16) & 255 | ((pixel & ~0xff00ff) | ((pixel << 16) & 16711680));
			}
			row++;
			outRow++;
		}
		return Bitmap.createBitmap(flipped, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Draws the source through a matrix scaled by w/width and h/height onto a new ARGB_8888
	 * bitmap; mFilter turns on filtered sampling, so 2560x1440 to 1280x720 uses a scale of 0.5 on
	 * both axes.
	 */
	static Bitmap scaleBitmap(Bitmap bitmap, int w, int h, boolean mFilter) {
		Log.i("createScaledBitmap2",""+w+" "+h);
		Matrix m = new Matrix();
		m.setScale((float)w/bitmap.getWidth(), (float)h/bitmap.getHeight());
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		Paint paint = new Paint();
		paint.setFilterBitmap(mFilter);
		canvas.drawBitmap(bitmap, m, paint);
		return b;
	}
	/**
	 * Returns true whenever a player exists. The first call after a load or a surface rebuild
	 * wraps surfaceTexture in a new Surface and starts looping playback, and every call latches
	 * the newest video frame into cameraTexture. The render size is fixed at 640x360.
	 */
	private boolean startVideoPlayback() {
		boolean isPlaying = false;
		synchronized (this) {
			if (mediaPlayer != null) {
				isPlaying = true;
				if (videoSurface == null) {
					videoSurface = new Surface(this.surfaceTexture);
					mediaPlayer.setSurface(this.videoSurface);
					mediaPlayer.setLooping(true);
					mediaPlayer.start();
				}
				this.surfaceTexture.updateTexImage();
				this.renderWidth = 640;
				this.renderHeight = 360;
				setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			}
		}
		return isPlaying;
	}
	/**
	 * Runs eight passes that alternate between the two buffers; because the count is even, the
	 * result ends in pingBuffer, where onDrawFrame reads it. stepX*renderWidth equals
	 * stepY*renderHeight: with blurRadius 0.8 at 1280x720, stepY is 0.1 and stepX is 0.05625. Each
	 * axis gets a short step and then a full step, and the whole sequence runs twice.
	 */
	void applyBlur() {
		blurPass.use();
		blurPass.setFloat("y", focusPosition);
		blurPass.setFloat("z", focusRange);
		float stepY = (blurRadius / 8.0f);
		float stepX = stepY/renderWidth*renderHeight;
		runBlurPass(pingBuffer, pongBuffer, stepX/8.0f, 0.0f);
		runBlurPass(pongBuffer, pingBuffer, stepX, 0.0f);
		runBlurPass(pingBuffer, pongBuffer, 0.0f, stepY/8.0f);
		runBlurPass(pongBuffer, pingBuffer, 0.0f, stepY/1.0f);
		runBlurPass(pingBuffer, pongBuffer, stepX/8.0f, 0.0f);
		runBlurPass(pongBuffer, pingBuffer, stepX/1.0f, 0.0f);
		runBlurPass(pingBuffer, pongBuffer, 0.0f, stepY/8.0f);
		runBlurPass(pongBuffer, pingBuffer, 0.0f, stepY/1.0f);
	}

	/**
	 * After this runs, the video takes over because setBitmap(null) has cleared the bitmap; if
	 * MediaPlayer.create returns null, onDrawFrame falls through to the closed camera and draws
	 * nothing.
	 */
	public synchronized void loadVideo(Uri uri) {
		closeCamera();
		releasePlayer();
		setBitmap(null);
		mediaPlayer = MediaPlayer.create(getContext(), uri);
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

	public void setBitmapCallback(BitmapCallback bitmapCallback) {
		this.bitmapCallback = bitmapCallback;
		// Forces a frame even in on-demand mode so the callback is served promptly.
		requestRender();
	}

	/**
	 * Samples frameBuffer's texture and writes into frameBuffer2 at the current render size;
	 * blurPass must already be in use, as applyBlur ensures.
	 */
	void runBlurPass(FrameBuffer frameBuffer, FrameBuffer frameBuffer2, float offsetX, float offsetY) {
		if (syncEnabled) {
			GLES20.glFlush();
			GLES20.glFinish();
		}

		frameBuffer2.bind(renderWidth, renderHeight);
		blurPass.setTexture("s", frameBuffer.getTexture());
		blurPass.setVec2("o", offsetX, offsetY);
		renderState.draw();
	}


	/**
	 * Only reserves a texture name; storage and parameters are set by whoever binds it.
	 */
	int createTexture() {
		int[] value = new int[1];
		GLES20.glGenTextures(1, value, 0);
		return value[0];
	}

	/**
	 * Rotation index 0-3 becomes degrees. For a front camera (facing 1), orientation 270 at
	 * display 0 gives (360-270)%360 = 90; for a back camera, orientation 90 at display 90 gives 0.
	 * On any exception, displayRotation keeps its previous value.
	 */
	public void updateDisplayRotation() {
		try {
			int i = 0;
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, cameraInfo);
			switch (((Activity)getContext()).getWindowManager().getDefaultDisplay().getRotation()) {
			case 0:
				i = 0;
				break;
			case 1:
				i = 90;
				break;
			case 2:
				i = 180;
				break;
			case 3:
				i = 270;
				break;
			}
			if (cameraInfo.facing == 1) {
				displayRotation = ((360 - ((cameraInfo.orientation + i) % 360)) % 360);
			} else {
				displayRotation = (((cameraInfo.orientation - i) + 360) % 360);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing while a video is loaded. A negative cameraId selects the first camera whose
	 * facing is 0, or else 0.
	 */
	public void openCamera() {
		if (mediaPlayer == null) {
			releasePlayer();
			Log.i("CameraView", "createCamera");
			requestRender();
			if (camera == null) {
				if (this.cameraId < 0) {
					this.cameraId = 0;
					for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
						Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
						Camera.getCameraInfo(i, cameraInfo);
						if (cameraInfo.facing == 0) {
							this.cameraId = i;
							break;
						}
					}
				}
				int numberOfCameras = Camera.getNumberOfCameras();
				if (numberOfCameras > 0) {
					// Wrapping lets callers step cameraId forward to cycle through cameras: with 2
					// cameras, id 2 becomes 0.
					cameraId = cameraId % numberOfCameras;
				} else {
					cameraId = 0;
				}
				updateDisplayRotation();
				try {
					Camera.Parameters parameters;
					camera = Camera.open(cameraId);
					parameters = camera.getParameters();
					parameters.setRecordingHint(true);
					if (parameters.getSupportedFocusModes().contains("continuous-picture")) {
						parameters.setFocusMode("continuous-picture");
					}
					for (Camera.Size size : parameters.getSupportedPreviewSizes()) {}
					parameters.setAutoWhiteBalanceLock(false);
					if (parameters.getSupportedWhiteBalance().contains("auto")) {
						parameters.setWhiteBalance("auto");
					}
					camera.setParameters(parameters);
					camera.startPreview();
					// Preview frames arrive continuously, so rendering switches to continuous
					// mode; onDrawFrame attaches the preview texture.
					setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
				} catch (Throwable e2) {
					e2.printStackTrace();
					((Activity) getContext()).runOnUiThread(new CameraErrorTask(this, e2));
				}
			}
		}
	}

	public void closeCamera() {
		Log.i("CameraView", "destroyCamera");
		if (camera != null) {
			camera.stopPreview();
			camera.release();
		}
		camera = null;
		// Goes back to on-demand rendering and requests one last frame.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		requestRender();
	}

	/**
	 * Replaces bitmapTexture's storage with sourceBitmap at its current size; it is skipped until
	 * onSurfaceCreated has run.
	 */
	void uploadBitmap() {
		if (sourceBitmap != null && bitmapReady) {
			GLES20.glBindTexture(3553, bitmapTexture);
			GLES20.glTexParameteri(3553, 10241, 9728);
			GLES20.glTexParameteri(3553, 10240, 9728);
			GLES20.glTexParameteri(3553, 10242, 33071);
			GLES20.glTexParameteri(3553, 10243, 33071);
			GLUtils.texImage2D(3553, 0, sourceBitmap, 0);
			bitmapDirty = false;
		}
	}

	public synchronized void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (videoSurface != null) {
			videoSurface.release();
			videoSurface = null;
		}
	}


	@Override
	public void onDrawFrame(GL10 gl) {

		lastFrameTime = 0.001*(double)System.currentTimeMillis();
		GLES20.glClear(16384);
		GLES20.glDisable(2929);
		GLES20.glDisable(2884);
		GLES20.glDisable(3042);
		GLES20.glEnableVertexAttribArray(0);
		// The field is read once, so this frame uses one bitmap even if setBitmap replaces it
		// meanwhile.
		Bitmap source = sourceBitmap;
		if (source != null) {
			renderWidth=source.getWidth();
			renderHeight=source.getHeight();
			if (bitmapDirty) {
				uploadBitmap();
				bitmapDirty = false;
			}
			pingBuffer.bind(renderWidth, renderHeight);
			copyFlipPass.use();
			copyFlipPass.setVec4("m", 0.5D, -0.5D, 0.0f, 0.0f);
			copyFlipPass.setTexture("s", bitmapTexture);
		} else {
			if (startVideoPlayback()) {
				pingBuffer.bind(renderWidth, renderHeight);
				cameraPass.use();
			} else {
				if (camera == null) {
					return;
				}
				if (surfaceTexture == null) {
					return;
				}
				Camera.Size previewSize = null;
				try {
					// The preview texture is attached and latched on every frame; exceptions are
					// swallowed and leave previewSize null, which skips the frame.
					camera.setPreviewTexture(surfaceTexture);
					surfaceTexture.updateTexImage();
					previewSize = camera.getParameters().getPreviewSize();
				} catch (Exception e) {
				}
				if (camera == null) {
					return;
				}
				if (previewSize == null) {
					return;
				}
				if (surfaceTexture == null) {
					return;
				}
				// Quarter turns at 90 and 270 swap width and height: a 1280x720 preview at 90
				// degrees renders as 720x1280.
				int rotation = (displayRotation / 90) % 4;
				int degree = rotation * 90;
				cameraPass.use();
				if (degree == 0) {
					renderWidth = previewSize.width;
					renderHeight = previewSize.height;
					cameraPass.setVec4("m", 0.5D, -0.5, 0.0f, 0.0f);
				}
				if (degree == 90) {
					renderHeight = previewSize.width;
					renderWidth = previewSize.height;
					cameraPass.setVec4("m",  0.0, 0.0, -0.5D, -0.5);
				}
				if (degree == 180) {
					renderWidth = previewSize.width;
					renderHeight = previewSize.height;
					cameraPass.setVec4("m", -0.5D, 0.5D, 0.0f, 0.0f);
				}
				if (degree == 270) {
					renderHeight = previewSize.width;
					renderWidth = previewSize.height;
					cameraPass.setVec4("m",  0.0, 0.0, 0.5, 0.5D);
				}
				pingBuffer.bind(renderWidth, renderHeight);
			}
			cameraPass.setTextureWithTarget("s", cameraTexture, 0, 36197);
		}
		renderState.draw();
		applyBlur();
		// The final pass writes into pongBuffer, sized to match pingBuffer's blurred image.
		pongBuffer.bind(pingBuffer.width, pingBuffer.height);
		finalPass.use();
		finalPass.setTexture("s", pingBuffer.getTexture());

		// Color matrix built from luminance weights, scaled by circleRadius.
		float radius = (this.circleRadius * 1.25f);
		// When circleRadius is 0.8, radius is 1 and rest is 0, giving cx=(1,0,0), cy=(0,1,0) and
		// cz=(0,0,1). When it is 0, each vector holds only the weights, the same across all three
		// components.
		float rest = 1.0f - radius;
		float graRadius = 0.0820f * rest;
		finalPass.setVec3("cz", graRadius, graRadius, graRadius + radius);
		float redRadius = 0.30860f * rest;
		finalPass.setVec3("cx", redRadius + radius, redRadius, redRadius);
		float greenRadius = 0.60940f * rest;
		finalPass.setVec3("cy", greenRadius, greenRadius + radius, greenRadius);

		renderState.draw();
		// The callback is cleared before use, so each one receives exactly one frame, read from
		// pongBuffer. The bitmap is recycled once onBitmap returns, so the callback must copy
		// anything it keeps.
		BitmapCallback bitmapCallback = this.bitmapCallback;
		this.bitmapCallback = null;

		if (bitmapCallback != null) {
			Bitmap bitmapA = readPixels(0, 0, renderWidth, renderHeight);
			bitmapCallback.onBitmap(bitmapA);
			bitmapA.recycle();
			requestRender();
		}

		FrameBuffer.bindScreen(getWidth(), getHeight());
		GLES20.glClear(16384);
		// Fits the image inside the view. For a 1080x1920 view and a 1280x720 image, the width is
		// 1080, the height 720*1080/1280 = 607 and viewportY is (1920-607)/2 = 656.
		if (1.0 * renderWidth / renderHeight > (getWidth() * 1.0) / getHeight()) {
			viewportX = 0;
			viewportWidth = getWidth();
			viewportHeight = (renderHeight * getWidth()) / renderWidth;
			viewportY = (getHeight() - viewportHeight) / 2;
		} else {
			viewportWidth = (renderWidth * getHeight()) / renderHeight;
			viewportHeight = getHeight();
			viewportX = (getWidth() - viewportWidth) / 2;
			viewportY = 0;
		}
		GLES20.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
		copyPass.use();
		copyPass.setTexture("s", pongBuffer.getTexture());
		renderState.draw();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int i, int i2) {}

	/**
	 * Runs on the GL thread when the context is first created and again whenever it is rebuilt, so
	 * every GL object is made afresh here.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		pingBuffer = new FrameBuffer();
		pongBuffer = new FrameBuffer();
		cameraPass = new ShaderPass(this.getContext(), R.raw.flip, R.raw.conv);
		blurPass = new ShaderPass(this.getContext(), R.raw.btex, R.raw.blur);
		finalPass = new ShaderPass(this.getContext(), R.raw.quad, R.raw.fina);
		copyFlipPass = new ShaderPass(this.getContext(), R.raw.flip,R.raw.copy);
		copyPass = new ShaderPass(this.getContext(), R.raw.quad,R.raw.copy);

		new ShaderPass(this.getContext(), R.raw.line_vert, R.raw.line_frag);
		new ShaderPass(this.getContext(), R.raw.prefilter_vert, R.raw.prefilter_frag);

		cameraTexture = createTexture();
		synchronized (this) {
			if (this.surfaceTexture != null) {
				this.surfaceTexture.release();
			}
			// The camera and video frames both arrive through this texture.
			this.surfaceTexture = new SurfaceTexture(this.cameraTexture);
			// The player is attached again to the new texture by startVideoPlayback.
			if (videoSurface != null) {
				if (mediaPlayer != null) {
					mediaPlayer.setSurface(null);
				}
				videoSurface.release();
				videoSurface = null;
			}
		}
		bitmapTexture = createTexture();
		// An existing sourceBitmap is uploaded again into the new texture on the next frame.
		bitmapReady = true;
		bitmapDirty = true;
		renderState.init();
	}

	public void setBitmap(Bitmap bitmap) {
		releasePlayer();
		scaledBitmap = bitmap;
		if(bitmap!=null && scalingEnabled){
			// Keeps the aspect ratio: 4000x3000 gives w = 4000*1280/4000 = 1280 and h =
			// 3000*1280/4000 = 960. A null bitmap clears the source, and frames fall back to video
			// or camera.
			if(bitmap.getWidth()>MAX_BITMAP_SIZE || bitmap.getHeight()>MAX_BITMAP_SIZE) {
				long max = Math.max(bitmap.getWidth(),bitmap.getHeight());
				long w = (bitmap.getWidth()*MAX_BITMAP_SIZE)/max;
				long h = (bitmap.getHeight()*MAX_BITMAP_SIZE) / max;
				bitmap = scaleBitmap(bitmap, (int)w, (int)h, true);
			}
		}
		sourceBitmap = bitmap;
		bitmapDirty = true;
		requestRender();

	}
}
