// Stand-in for firebase-jobdispatcher's com.firebase.jobdispatcher.Job and Job.Builder (library not
// served). Holds the job description that the driver schedules.
package com.firebase.jobdispatcher;

public final class Job implements JobParameters {
    public final Class<? extends JobService> service;
    public final String tag;
    public final JobTrigger trigger;
    public final int lifetime;
    public final int[] constraints;
    public final boolean recurring;
    public final boolean replaceCurrent;

    Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        trigger = builder.trigger;
        lifetime = builder.lifetime;
        constraints = builder.constraints;
        recurring = builder.recurring;
        replaceCurrent = builder.replaceCurrent;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;
        // Defaults of the library: run now, until next boot (1), not recurring, no replace.
        private JobTrigger trigger = new JobTrigger.ExecutionWindowTrigger(0, 0);
        private int lifetime = 1;
        private int[] constraints = new int[0];
        private boolean recurring;
        private boolean replaceCurrent;

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            this.trigger = trigger;
            return this;
        }

        /** 1 until next boot, 2 forever. */
        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        /** 1 unmetered network, 2 any network, 4 charging, 8 idle. */
        public Builder addConstraint(int constraint) {
            int[] grown = new int[constraints.length + 1];
            System.arraycopy(constraints, 0, grown, 0, constraints.length);
            grown[constraints.length] = constraint;
            constraints = grown;
            return this;
        }

        /**
         * Checks only that the service and tag are set and throws IllegalArgumentException. The
         * library's build runs the dispatcher's validator instead, which checks more, such as the
         * tag's length, and throws its own validation exception.
         */
        public Job build() {
            if (service == null) {
                throw new IllegalArgumentException("Job service must be set");
            }
            if (tag == null || tag.length() == 0) {
                throw new IllegalArgumentException("Job tag must be set");
            }
            return new Job(this);
        }
    }
}
