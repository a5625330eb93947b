/*
 * Compiles a vertex and a fragment shader read from raw resources and links them into one GL
 * program. The vertex position is bound to attribute 0. The setters look up each uniform by name
 * on every call. Every method must run on the thread that owns the GL context. Call use first,
 * since glUniform writes to the current program.
 */
package calranix.camera_blur;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One GL program built from a vertex and a fragment shader kept as raw resources. The quad
 * position is bound to attribute 0, which RenderState.draw feeds.
 */
public class ShaderPass {

	int program;

	public ShaderPass(Context context, int vertexResId, int fragmentResId) {
		int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, readRaw(context, vertexResId));
		int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, readRaw(context, fragmentResId));
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertexShader);
		GLES20.glAttachShader(program, fragmentShader);
		// The binding only takes effect at link time, so it must come before glLinkProgram.
		GLES20.glBindAttribLocation(program, 0, "p");
		GLES20.glLinkProgram(program);
		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		// A failed link is only logged; construction still completes with this program id.
		if (status[0] == 0) {
			Log.e("ShaderPass", "link: " + GLES20.glGetProgramInfoLog(program));
		}
	}

	static String readRaw(Context context, int resId) {
		InputStream in = context.getResources().openRawResource(resId);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			int n;
			// read returns -1 at end of stream, and the loop also stops on 0.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Bytes are decoded with the platform default charset.
		return out.toString();
	}

	static int compileShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			Log.e("ShaderPass", "compile: " + GLES20.glGetShaderInfoLog(shader));
		}
		return shader;
	}

	public void use() {
		GLES20.glUseProgram(program);
	}

	public void setFloat(String name, float value) {
		// A name the program lacks gives location -1, which glUniform ignores.
		GLES20.glUniform1f(GLES20.glGetUniformLocation(program, name), value);
	}

	public void setVec2(String name, float x, float y) {
		GLES20.glUniform2f(GLES20.glGetUniformLocation(program, name), x, y);
	}

	public void setVec3(String name, float x, float y, float z) {
		GLES20.glUniform3f(GLES20.glGetUniformLocation(program, name), x, y, z);
	}

	public void setVec4(String name, double x, double y, double z, double w) {
		GLES20.glUniform4f(GLES20.glGetUniformLocation(program, name), (float) x, (float) y, (float) z, (float) w);
	}

	public void setTexture(String name, int texture) {
		// Always uses unit 0; a second sampler in the same pass needs setTextureWithTarget with
		// another unit.
		setTextureWithTarget(name, texture, 0, GLES20.GL_TEXTURE_2D);
	}

	/**
	 * Binds texture to the given texture unit on target and points the sampler uniform at that
	 * unit.
	 */
	public void setTextureWithTarget(String name, int texture, int unit, int target) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
		GLES20.glBindTexture(target, texture);
		// For unit 1, GL_TEXTURE1 is made active and the sampler gets 1, the unit index rather
		// than the texture id.
		GLES20.glUniform1i(GLES20.glGetUniformLocation(program, name), unit);
	}
}
