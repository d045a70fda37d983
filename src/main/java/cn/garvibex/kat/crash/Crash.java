/*
 * Exception that is also a record the Kat encoder can read and write. Its code and message come
 * either from the constructors or from the static feature, which fills one field per readField
 * call and writes both fields through writeFields. getMessage prefers the cause's message over the
 * stored field, so the text a caller sees depends on whether a cause was set.
 */
package cn.garvibex.kat.crash;

import annotation.KatTag;

import core.KatBuffer;
import core.KatEncoder;
import core.KatRecord;

import feature.KatFeature;

@KatTag("E")
public class Crash extends Exception implements KatRecord {
    
    
    public int code;
    
    public String message;
    
    /**
     * Hooks Crash into the Kat codec: create makes an empty instance for readField to fill, and
     * writeFields emits the two fields under their keys.
     */
    public static final KatFeature<Crash> feature = new KatFeature<>() {
        
        @Override
        public void readField(Object object, KatBuffer value, KatBuffer text, Object symbol) {
            // Objects that are not a Crash are ignored rather than rejected.
            if (!(object instanceof Crash crash)) {
                return;
            }
            try {
                // The first byte of value picks the target field; symbol is then cast to that
                // field's type. Any other byte leaves the crash unchanged.
                byte order = value.readByte();
                switch (order) {
                    case 99: // c
                        crash.code = (int) symbol;
                        break;
                    case 109: // m
                        crash.message = (String) symbol;
                        break;
                    default:
                }
            } catch (Exception ignored) {
            
            }
        }
    
        @Override
        public void writeFields(Object object, KatEncoder encoder) {
            if (!(object instanceof Crash crash)) {
                return;
            }
            encoder.put("code", crash.code);
            encoder.put("msg", crash.message);
        }
    
        @Override
        public Crash create(KatBuffer buffer) {
            return new Crash();
        }
    
        @Override
        public Object copy(Object object, KatBuffer buffer) {
            return object;
        }
    };
    
    
    public Crash() {
    }
    
    public int getCode() {
        return code;
    }

    @Override
    public String getLocalizedMessage() {
        return getMessage();
    }

    @Override
    public String getMessage() {
        // When a cause exists, its message wins even if message is also set; Crash(String,
        // Exception) therefore reports the cause's text, not its own argument.
        Throwable err = this.getCause();
        if (err == null) {
            return message;
        }
        return err.getMessage();
    }
    
    @Override
    public String toString() {
        return KatEncoder.describe(this);
    }
    
    public Crash(String message) {
        super();
        this.message = message;
    }
    
    public Crash(Throwable cause) {
        super(cause);
    }
    
    /**
     * Copies the other crash's code and effective message but does not record it as the cause.
     */
    public Crash(Crash cause) {
        code = cause.getCode();
        message = cause.getMessage();
    }
    
    public Crash(String message, Exception cause) {
        super(message, cause);
    }
    
    public Crash(String message, int code) {
        this.code = code;
        this.message = message;
    }
}
