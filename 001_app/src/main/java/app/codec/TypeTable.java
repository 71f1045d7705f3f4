/*
 * Holds a fixed table of Descriptor and Grants constants, each built once during class
 * initialization from a matching pair of GrantGroup and Variant members, plus a helper that maps a
 * value through a Converter and falls back to Boolean.FALSE. Static blocks and field initializers
 * run top to bottom, so each block runs at its place among the fields.
 */
package app.codec;

import model.Descriptor;
import runtime.Context2;
import runtime.Converter;
import runtime.Marker;

public abstract class TypeTable {

   // Built and discarded; only the lookups and the construction run.
   static {
      GrantGroup group = GrantGroup.f;
      Variant variant = Variant.f;
      Descriptor defaultDescriptor = Marker.DESCRIPTOR;
      new Descriptor(group, 6, variant);
   }

   /**
    * Each Descriptor takes the same-named GrantGroup and Variant members and passes 6 as its
    * middle argument.
    */
   public static final Descriptor ENTRY_B = new Descriptor(GrantGroup.g, 6, Variant.g);
   public static final Descriptor ENTRY_C = new Descriptor(GrantGroup.h, 6, Variant.h);
   public static final Descriptor ENTRY_D = new Descriptor(GrantGroup.A, 6, Variant.A);
   public static final Descriptor ENTRY_E = new Descriptor(GrantGroup.z, 6, Variant.z);
   public static final Descriptor ENTRY_F = new Descriptor(GrantGroup.m, 6, Variant.m);
   public static final Descriptor ENTRY_G = new Descriptor(GrantGroup.j, 6, Variant.j);
   public static final Descriptor ENTRY_H = new Descriptor(GrantGroup.q, 6, Variant.q);
   public static final Descriptor ENTRY_I = new Descriptor(GrantGroup.s, 6, Variant.s);
   public static final Descriptor ENTRY_J = new Descriptor(GrantGroup.w, 6, Variant.w);
   public static final Descriptor ENTRY_K = new Descriptor(GrantGroup.t, 6, Variant.t);
   public static final Descriptor ENTRY_L = new Descriptor(GrantGroup.u, 6, Variant.u);
   public static final Descriptor ENTRY_M = new Descriptor(GrantGroup.v, 6, Variant.v);
   public static final Descriptor ENTRY_N = new Descriptor(GrantGroup.l, 6, Variant.l);
   public static final Descriptor ENTRY_O = new Descriptor(GrantGroup.i, 6, Variant.i);

   // Built and discarded.
   static {
      new Descriptor(GrantGroup.x, 6, Variant.x);
   }

   public static final Descriptor ENTRY_Q = new Descriptor(GrantGroup.r, 6, Variant.r);
   /**
    * Grants entries take the same kind of matched pair but no number.
    */
   public static final Grants PAIR_R = new Grants(GrantGroup.k, Variant.k);
   public static final Grants PAIR_S = new Grants(GrantGroup.y, Variant.y);
   public static final Grants PAIR_T = new Grants(GrantGroup.p, Variant.p);
   public static final Descriptor ENTRY_U = new Descriptor(GrantGroup.n, 6, Variant.n);
   public static final Descriptor ENTRY_V = new Descriptor(GrantGroup.o, 6, Variant.o);


    /**
     * Returns Boolean.FALSE for a null value without calling the converter, and also when the
     * converter yields null; otherwise the converter's result comes back, so a resolved FALSE
     * looks the same as a failed lookup.
     */
    public static final Object resolveOrFalse(Object value, Converter converter, Context2 context) {
        Object result;
        return value != null && (result = converter.resolve(context, value)) != null ? result : Boolean.FALSE;
    }
}
