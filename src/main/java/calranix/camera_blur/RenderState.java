package calranix.camera_blur;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The full-screen quad every pass draws. init uploads it for the current GL context; draw feeds
 * it to attribute 0 as a triangle strip.
 */
public class RenderState {

	static final float[] QUAD = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

	int quadBuffer;

	public void init() {
		FloatBuffer vertices = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertices.put(QUAD).position(0);
		int[] value = new int[1];
		GLES20.glGenBuffers(1, value, 0);
		quadBuffer = value[0];
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, quadBuffer);
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, QUAD.length * 4, vertices, GLES20.GL_STATIC_DRAW);
	}

	public void draw() {
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, quadBuffer);
		GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, 0);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}
}
