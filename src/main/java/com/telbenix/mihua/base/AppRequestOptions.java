package com.telbenix.mihua.base;

/**
 * Every override narrows the result to AppRequestOptions so chained calls keep this subclass. Each
 * cast throws ClassCastException if the superclass returns another type.
 */
public final class AppRequestOptions extends com.bumptech.glide.p.g_2 implements Cloneable {
  @Override
  public com.bumptech.glide.p.a B0(com.bumptech.glide.load.i_2 option, Object value) {
    return (AppRequestOptions) super.B0(option, value);
  }

  @Override
  public com.bumptech.glide.p.a C0(com.bumptech.glide.load.g_2 key) {
    return (AppRequestOptions) super.C0(key);
  }

  @Override
  public com.bumptech.glide.p.a D0(float f) {
    return (AppRequestOptions) super.D0(f);
  }

  @Override
  public com.bumptech.glide.p.a E0(boolean flag) {
    return (AppRequestOptions) super.E0(flag);
  }

  @Override
  public com.bumptech.glide.p.a F0(com.bumptech.glide.load.n transform) {
    return (AppRequestOptions) super.F0(transform);
  }

  @Override
  public com.bumptech.glide.p.a J0(boolean flag) {
    return (AppRequestOptions) super.J0(flag);
  }

  /**
   * Used by AppRequestManager.q to copy options of any other class into an AppRequestOptions
   * instance.
   */
  public AppRequestOptions applyRequestOptions(com.bumptech.glide.p.a<?> options) {
    return (AppRequestOptions) super.a(options);
  }

  @Override
  public com.bumptech.glide.p.a a(com.bumptech.glide.p.a options) {
    return (AppRequestOptions) super.a(options);
  }

  @Override
  public com.bumptech.glide.p.a b() {
    return (AppRequestOptions) super.b();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // Delegates to g_4 instead of super.clone(), so cloning returns whatever g_4 produces, cast to
    // this type.
    return (AppRequestOptions) super.g_4();
  }

  @Override
  public com.bumptech.glide.p.a e() {
    return (AppRequestOptions) super.e();
  }

  @Override
  public com.bumptech.glide.p.a g_4() {
    return (AppRequestOptions) super.g_4();
  }

  @Override
  public com.bumptech.glide.p.a i(Class cls) {
    return (AppRequestOptions) super.i(cls);
  }

  @Override
  public com.bumptech.glide.p.a j(com.bumptech.glide.load.p.k_2 strategy) {
    return (AppRequestOptions) super.j(strategy);
  }

  @Override
  public com.bumptech.glide.p.a l(com.bumptech.glide.load.r.d.l strategy) {
    return (AppRequestOptions) super.l(strategy);
  }

  @Override
  public com.bumptech.glide.p.a m(int i) {
    return (AppRequestOptions) super.m(i);
  }

  @Override
  public com.bumptech.glide.p.a o0() {
    // Returns this rather than casting the superclass result, so the caller always gets the same
    // instance back.
    super.o0();
    return this;
  }

  @Override
  public com.bumptech.glide.p.a q0() {
    return (AppRequestOptions) super.q0();
  }

  @Override
  public com.bumptech.glide.p.a s0() {
    return (AppRequestOptions) super.s0();
  }

  @Override
  public com.bumptech.glide.p.a u0() {
    return (AppRequestOptions) super.u0();
  }

  @Override
  public com.bumptech.glide.p.a w0(int i, int j) {
    return (AppRequestOptions) super.w0(i, j);
  }

  @Override
  public com.bumptech.glide.p.a x0(int i) {
    return (AppRequestOptions) super.x0(i);
  }

  @Override
  public com.bumptech.glide.p.a z0(com.bumptech.glide.f_2 priority) {
    return (AppRequestOptions) super.z0(priority);
  }
}
