/*
 * Defines value holders that pair a stored value and an int offset with a one-byte type tag. The
 * primitive holders report tags 1 to 5 for boolean, int, float, long and double. SizedField adds a
 * start, an element size, a nullable flag and an untyped value, and its subclasses report 6 for
 * strings, 7 for arrays and 8 for objects. Every constructor just stores its arguments, and
 * nothing here reads offset.
 */
package com.kwad.sdk.utils.bytes;

/**
 * Typed values, each carrying its type tag.
 */
final class TaggedValues {

    abstract static class Field {
        int offset;

        /**
         * Each subclass returns a fixed code from 1 to 8, and no two share one.
         */
        abstract byte tag();
    }

    static final class BooleanField extends Field {
        boolean value;

        BooleanField(int offset, boolean value) {
            this.offset = offset;
            this.value = value;
        }

        @Override
        final byte tag() {
            return 1;
        }
    }

    static final class IntField extends Field {
        int value;

        IntField(int offset, int value) {
            this.offset = offset;
            this.value = value;
        }

        @Override
        final byte tag() {
            return 2;
        }
    }

    static final class FloatField extends Field {
        float value;

        FloatField(int offset, float value) {
            this.offset = offset;
            this.value = value;
        }

        @Override
        final byte tag() {
            return 3;
        }
    }

    static final class LongField extends Field {
        long value;

        LongField(int offset, long value) {
            this.offset = offset;
            this.value = value;
        }

        @Override
        final byte tag() {
            return 4;
        }
    }

    static final class DoubleField extends Field {
        double value;

        DoubleField(int offset, double value) {
            this.offset = offset;
            this.value = value;
        }

        @Override
        final byte tag() {
            return 5;
        }
    }

    abstract static class SizedField extends Field {
        int elemSize;
        /**
         * Held as Object so one base can carry strings, arrays and objects; StringField alone
         * restricts the constructor argument to String.
         */
        Object value;
        boolean nullable;
        int start;

        /**
         * The first argument is start and the second is offset, the reverse of the order in which
         * the fields are declared.
         */
        SizedField(int start, int offset, Object value, int elemSize, boolean nullable) {
            this.start = start;
            this.offset = offset;
            this.value = value;
            this.elemSize = elemSize;
            this.nullable = nullable;
        }
    }

    static final class StringField extends SizedField {
        StringField(int start, int offset, String value, int elemSize, boolean nullable) {
            super(start, offset, value, elemSize, nullable);
        }

        @Override
        final byte tag() {
            return 6;
        }
    }

    /**
     * Any Object is accepted here, and the code does not check that it is really an array.
     */
    static final class ArrayField extends SizedField {
        ArrayField(int start, int offset, Object value, int elemSize, boolean nullable) {
            super(start, offset, value, elemSize, nullable);
        }

        @Override
        final byte tag() {
            return 7;
        }
    }

    static final class ObjectField extends SizedField {
        ObjectField(int start, int offset, Object value, int elemSize, boolean nullable) {
            super(start, offset, value, elemSize, nullable);
        }

        @Override
        final byte tag() {
            return 8;
        }
    }
}
