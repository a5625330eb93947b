package calranix.camera_blur;

import android.opengl.GLES20;

/**
 * An offscreen RGBA target: a texture attached to a framebuffer object. The texture storage is
 * (re)allocated whenever bind asks for another size.
 */
public class FrameBuffer {

	int framebuffer;
	int texture;
	int width, height;

	public FrameBuffer() {
		int[] value = new int[1];
		GLES20.glGenTextures(1, value, 0);
		texture = value[0];
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glGenFramebuffers(1, value, 0);
		framebuffer = value[0];
		width = 0;
		height = 0;
	}

	/**
	 * Makes this buffer the render target with a viewport covering all of it.
	 */
	public void bind(int width, int height) {
		if (width != this.width || height != this.height) {
			this.width = width;
			this.height = height;
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
			GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
		}
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
		GLES20.glViewport(0, 0, width, height);
	}

	public int getTexture() {
		return texture;
	}

	/**
	 * Renders to the window again, over the whole view.
	 */
	public static void bindScreen(int width, int height) {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glViewport(0, 0, width, height);
	}
}
