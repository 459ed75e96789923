/*
 * Draws incoming video in grey by keeping only the luma plane of the latest YUV frame and drawing
 * it as a texture over the whole surface. Producers call renderFrame or drawFrame on their own
 * thread; setFrame copies the luma bytes into a shared buffer under the object lock and asks the
 * view to draw. On the GL thread, onSurfaceCreated builds the program and texture once, and
 * onDrawFrame uploads the buffer under the same lock and draws a four-vertex strip. After release,
 * draws show only black.
 */
package com.yuntongxun.ecsdk.voip.video;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

import com.yuntongxun.ecsdk.core.video.RenderCallback;
import com.yuntongxun.ecsdk.core.video.VideoRender;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL 视频渲染：保存最新一帧 YUV 画面的亮度平面，作为纹理画满整个控件
 */
public class ECOpenGlRender implements VideoRender, GLSurfaceView.Renderer {

    private static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";

    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D yTexture;\n"
            + "void main() {\n"
            + "  float y = texture2D(yTexture, vTexCoord).r;\n"
            + "  gl_FragColor = vec4(y, y, y, 1.0);\n"
            + "}\n";

    /**
     * Each row is x, y, u, v. The texture v runs from 1 at the bottom to 0 at the top, so the
     * first image row in memory is drawn at the top of the view.
     */
    private static final float[] VERTICES = {
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            -1f, 1f, 0f, 0f,
            1f, 1f, 1f, 0f
    };

    private GLSurfaceView view;
    private final FloatBuffer vertices;
    private int program;
    private int texture;

    private byte[] frame;
    private int frameWidth;
    private int frameHeight;

    public ECOpenGlRender(GLSurfaceView view) {
        this.view = view;
        // GL reads vertex data from direct memory in native byte order, 4 bytes per float, so 16
        // floats take 64 bytes.
        vertices = ByteBuffer.allocateDirect(VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(VERTICES).position(0);
    }

    /**
     * 本地预览帧（NV21）
     */
    public void renderFrame(byte[] data, int width, int height, int length, int orientation) {
        setFrame(data, width, height, length);
    }

    /**
     * 远端画面帧（I420）
     */
    public void drawFrame(byte[] data, int width, int height, int format) {
        setFrame(data, width, height, data == null ? 0 : data.length);
    }

    private void setFrame(byte[] data, int width, int height, int length) {
        // A frame shorter than one luma plane is dropped; for 640x480 at least 307200 bytes are
        // needed.
        if (data == null || width <= 0 || height <= 0 || length < width * height) {
            return;
        }
        synchronized (this) {
            if (frame == null || frame.length != width * height) {
                // The buffer is reused while the size stays the same and replaced when it changes.
                frame = new byte[width * height];
            }
            // NV21 and I420 both start with the full Y plane, so copying width*height bytes keeps
            // the luma and drops the chroma that follows it.
            System.arraycopy(data, 0, frame, 0, width * height);
            frameWidth = width;
            frameHeight = height;
        }
        if (view != null) {
            // requestRender is what triggers a draw, because ECOpenGlView only draws when asked.
            view.requestRender();
        }
    }

    @Override
    public void bindView(SurfaceView view, RenderCallback callback) {
        // Only a GLSurfaceView replaces the target view; any other view leaves the current one in
        // place, and the callback is not kept.
        if (view instanceof GLSurfaceView) {
            this.view = (GLSurfaceView) view;
        }
    }

    @Override
    public void release() {
        synchronized (this) {
            frame = null;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        texture = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        synchronized (this) {
            if (frame == null) {
                return;
            }
            GLES20.glUseProgram(program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            // Rows are tightly packed bytes, and the default alignment of 4 would misread widths
            // that are not multiples of 4, such as 174.
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            // The upload runs inside the lock so a producer cannot resize or overwrite the buffer
            // mid-copy; uploading on every draw also picks up any size change.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, frameWidth, frameHeight, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(frame));
        }
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "yTexture"), 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        vertices.position(0);
        // A stride of 16 bytes is four floats per vertex: position reads floats 0 and 1, and once
        // the buffer is moved to 2, texCoord reads floats 2 and 3.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(position);
        vertices.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
