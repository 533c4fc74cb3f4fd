/* Stand-in for libGDX 0.9.9's native library (gdx-natives), which has no Arm build: the matrix
 * and buffer work done for real, pixmaps only sized from a PNG header (pixels stay blank). */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define F(name) Java_com_badlogic_gdx_##name
#define M(r, c) ((c) * 4 + (r))

static void mul(float *a, const float *b) {
	float t[16];
	for (int r = 0; r < 4; r++)
		for (int c = 0; c < 4; c++)
			t[M(r, c)] = a[M(r, 0)] * b[M(0, c)] + a[M(r, 1)] * b[M(1, c)] + a[M(r, 2)] * b[M(2, c)] + a[M(r, 3)] * b[M(3, c)];
	memcpy(a, t, sizeof t);
}

/* mode 0: m*v, 1: projected (divided by w), 2: rotation part only */
static void vec(const float *m, float *v, int mode) {
	float w = mode == 1 ? 1.0f / (m[M(3, 0)] * v[0] + m[M(3, 1)] * v[1] + m[M(3, 2)] * v[2] + m[M(3, 3)]) : 1.0f;
	float t = mode == 2 ? 0.0f : 1.0f, o[3];
	for (int r = 0; r < 3; r++)
		o[r] = (m[M(r, 0)] * v[0] + m[M(r, 1)] * v[1] + m[M(r, 2)] * v[2] + t * m[M(r, 3)]) * w;
	memcpy(v, o, sizeof o);
}

/* minor of the 3x3 left after dropping row r and column c */
static float minor3(const float *m, int r, int c) {
	int rs[3], cs[3], i, j, n = 0, k = 0;
	for (i = 0; i < 4; i++) if (i != r) rs[n++] = i;
	for (j = 0; j < 4; j++) if (j != c) cs[k++] = j;
	return m[M(rs[0], cs[0])] * (m[M(rs[1], cs[1])] * m[M(rs[2], cs[2])] - m[M(rs[1], cs[2])] * m[M(rs[2], cs[1])])
		- m[M(rs[0], cs[1])] * (m[M(rs[1], cs[0])] * m[M(rs[2], cs[2])] - m[M(rs[1], cs[2])] * m[M(rs[2], cs[0])])
		+ m[M(rs[0], cs[2])] * (m[M(rs[1], cs[0])] * m[M(rs[2], cs[1])] - m[M(rs[1], cs[1])] * m[M(rs[2], cs[0])]);
}

static float det(const float *m) {
	float d = 0;
	for (int c = 0; c < 4; c++) d += (c % 2 ? -1 : 1) * m[M(0, c)] * minor3(m, 0, c);
	return d;
}

JNIEXPORT void JNICALL F(math_Matrix4_mul)(JNIEnv *e, jclass k, jfloatArray a, jfloatArray b) {
	float *pa = (*e)->GetPrimitiveArrayCritical(e, a, 0), *pb = (*e)->GetPrimitiveArrayCritical(e, b, 0);
	mul(pa, pb);
	(*e)->ReleasePrimitiveArrayCritical(e, b, pb, 0);
	(*e)->ReleasePrimitiveArrayCritical(e, a, pa, 0);
}

static void vecs(JNIEnv *e, jfloatArray m, jfloatArray v, int off, int n, int stride, int mode) {
	float *pm = (*e)->GetPrimitiveArrayCritical(e, m, 0), *pv = (*e)->GetPrimitiveArrayCritical(e, v, 0);
	for (int i = 0; i < n; i++) vec(pm, pv + off + i * stride, mode);
	(*e)->ReleasePrimitiveArrayCritical(e, v, pv, 0);
	(*e)->ReleasePrimitiveArrayCritical(e, m, pm, 0);
}

JNIEXPORT void JNICALL F(math_Matrix4_mulVec___3F_3F)(JNIEnv *e, jclass k, jfloatArray m, jfloatArray v) { vecs(e, m, v, 0, 1, 0, 0); }
JNIEXPORT void JNICALL F(math_Matrix4_mulVec___3F_3FIII)(JNIEnv *e, jclass k, jfloatArray m, jfloatArray v, jint o, jint n, jint s) { vecs(e, m, v, o, n, s, 0); }
JNIEXPORT void JNICALL F(math_Matrix4_prj___3F_3F)(JNIEnv *e, jclass k, jfloatArray m, jfloatArray v) { vecs(e, m, v, 0, 1, 0, 1); }
JNIEXPORT void JNICALL F(math_Matrix4_prj___3F_3FIII)(JNIEnv *e, jclass k, jfloatArray m, jfloatArray v, jint o, jint n, jint s) { vecs(e, m, v, o, n, s, 1); }
JNIEXPORT void JNICALL F(math_Matrix4_rot___3F_3F)(JNIEnv *e, jclass k, jfloatArray m, jfloatArray v) { vecs(e, m, v, 0, 1, 0, 2); }
JNIEXPORT void JNICALL F(math_Matrix4_rot___3F_3FIII)(JNIEnv *e, jclass k, jfloatArray m, jfloatArray v, jint o, jint n, jint s) { vecs(e, m, v, o, n, s, 2); }

JNIEXPORT jfloat JNICALL F(math_Matrix4_det)(JNIEnv *e, jclass k, jfloatArray a) {
	float *m = (*e)->GetPrimitiveArrayCritical(e, a, 0), d = det(m);
	(*e)->ReleasePrimitiveArrayCritical(e, a, m, 0);
	return d;
}

JNIEXPORT jboolean JNICALL F(math_Matrix4_inv)(JNIEnv *e, jclass k, jfloatArray a) {
	float *m = (*e)->GetPrimitiveArrayCritical(e, a, 0), d = det(m), t[16];
	if (d != 0) {
		for (int r = 0; r < 4; r++)
			for (int c = 0; c < 4; c++) t[M(c, r)] = ((r + c) % 2 ? -1 : 1) * minor3(m, r, c) / d;
		memcpy(m, t, sizeof t);
	}
	(*e)->ReleasePrimitiveArrayCritical(e, a, m, 0);
	return d != 0;
}

JNIEXPORT jobject JNICALL F(utils_BufferUtils_newDisposableByteBuffer)(JNIEnv *e, jclass k, jint n) {
	return (*e)->NewDirectByteBuffer(e, calloc(n > 0 ? n : 1, 1), n);
}
JNIEXPORT void JNICALL F(utils_BufferUtils_freeMemory)(JNIEnv *e, jclass k, jobject b) { free((*e)->GetDirectBufferAddress(e, b)); }
JNIEXPORT jlong JNICALL F(utils_BufferUtils_getBufferAddress)(JNIEnv *e, jclass k, jobject b) { return (jlong) (intptr_t) (*e)->GetDirectBufferAddress(e, b); }
JNIEXPORT void JNICALL F(utils_BufferUtils_clear)(JNIEnv *e, jclass k, jobject b, jint n) { memset((*e)->GetDirectBufferAddress(e, b), 0, n); }

JNIEXPORT void JNICALL F(utils_BufferUtils_copyJni___3FLjava_nio_Buffer_2II)(JNIEnv *e, jclass k, jfloatArray src, jobject dst, jint n, jint off) {
	float *s = (*e)->GetPrimitiveArrayCritical(e, src, 0);
	memcpy((*e)->GetDirectBufferAddress(e, dst), s + off, (size_t) n * 4);
	(*e)->ReleasePrimitiveArrayCritical(e, src, s, 0);
}

/* src and dst offsets and the count are in bytes */
static void copy(JNIEnv *e, jobject src, jint so, jobject dst, jint dso, jint n, int direct) {
	char *s = direct ? (*e)->GetDirectBufferAddress(e, src) : (*e)->GetPrimitiveArrayCritical(e, src, 0);
	memcpy((char *) (*e)->GetDirectBufferAddress(e, dst) + dso, s + so, n);
	if (!direct) (*e)->ReleasePrimitiveArrayCritical(e, src, s, 0);
}
#define COPY(sig, T) JNIEXPORT void JNICALL F(utils_BufferUtils_copyJni___3##sig##ILjava_nio_Buffer_2II)(JNIEnv *e, jclass k, T s, jint so, jobject d, jint dso, jint n) { copy(e, s, so, d, dso, n, 0); }
COPY(B, jbyteArray) COPY(C, jcharArray) COPY(S, jshortArray) COPY(I, jintArray) COPY(J, jlongArray) COPY(F, jfloatArray) COPY(D, jdoubleArray)
JNIEXPORT void JNICALL F(utils_BufferUtils_copyJni__Ljava_nio_Buffer_2ILjava_nio_Buffer_2II)(JNIEnv *e, jclass k, jobject s, jint so, jobject d, jint dso, jint n) { copy(e, s, so, d, dso, n, 1); }

/* pixmaps: nativeData = {address, width, height, format}; formats 1..6 as Gdx2DPixmap names them */
static const char *failure = "";
static int bpp(int format) { return format == 1 ? 1 : format == 2 || format >= 5 ? 2 : format == 3 ? 3 : 4; }

static jobject pixmap(JNIEnv *e, jlongArray data, int w, int h, int format) {
	size_t size = (size_t) w * h * bpp(format);
	unsigned char *p = calloc(size ? size : 1, 1);
	jlong d[4] = { (jlong) (intptr_t) p, w, h, format };
	(*e)->SetLongArrayRegion(e, data, 0, 4, d);
	return (*e)->NewDirectByteBuffer(e, p, size);
}

JNIEXPORT jobject JNICALL F(graphics_g2d_Gdx2DPixmap_load)(JNIEnv *e, jclass k, jlongArray data, jbyteArray buf, jint off, jint len, jint req) {
	unsigned char h[24];
	if (len < 24) { failure = "too short for a PNG"; return NULL; }
	(*e)->GetByteArrayRegion(e, buf, off, 24, (jbyte *) h);
	if (memcmp(h, "\211PNG\r\n\032\n", 8) || memcmp(h + 12, "IHDR", 4)) { failure = "not a PNG"; return NULL; }
	int w = h[16] << 24 | h[17] << 16 | h[18] << 8 | h[19], ht = h[20] << 24 | h[21] << 16 | h[22] << 8 | h[23];
	return pixmap(e, data, w, ht, req ? req : 4);
}
JNIEXPORT jobject JNICALL F(graphics_g2d_Gdx2DPixmap_newPixmap)(JNIEnv *e, jclass k, jlongArray data, jint w, jint h, jint f) { return pixmap(e, data, w, h, f); }
JNIEXPORT void JNICALL F(graphics_g2d_Gdx2DPixmap_free)(JNIEnv *e, jclass k, jlong p) { free((void *) (intptr_t) p); }
JNIEXPORT jstring JNICALL F(graphics_g2d_Gdx2DPixmap_getFailureReason)(JNIEnv *e, jclass k) { return (*e)->NewStringUTF(e, failure); }
JNIEXPORT void JNICALL F(graphics_g2d_Gdx2DPixmap_setBlend)(JNIEnv *e, jclass k, jint b) {}
JNIEXPORT void JNICALL F(graphics_g2d_Gdx2DPixmap_setScale)(JNIEnv *e, jclass k, jint s) {}
JNIEXPORT void JNICALL F(graphics_g2d_Gdx2DPixmap_clear)(JNIEnv *e, jclass k, jlong p, jint c) {}
JNIEXPORT void JNICALL F(graphics_g2d_Gdx2DPixmap_drawPixmap)(JNIEnv *e, jclass k, jlong s, jlong d, jint a, jint b, jint c, jint f, jint g, jint h, jint i, jint j) {}
