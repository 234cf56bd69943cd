package com.calravo.jumpc2;
class tritium_kernel implements android.opengl.GLSurfaceView.Renderer {
 tritium_kernel(android.content.Context c){}
 public void onSurfaceCreated(javax.microedition.khronos.opengles.GL10 gl, javax.microedition.khronos.egl.EGLConfig config){}
 public void onSurfaceChanged(javax.microedition.khronos.opengles.GL10 gl, int w, int h){}
 public void onDrawFrame(javax.microedition.khronos.opengles.GL10 gl){}
}

