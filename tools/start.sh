#!/bin/sh
# The start: builds the app and its tests, then runs the app under Robolectric as a phone would,
# signed in to QQ as the user named by the argument (default "demo"). Commands come on standard
# input, one a line (see README.md). Extra Maven options go in MVN_OPTS (e.g. MVN_OPTS=-o).
set -e
cd "$(dirname "$0")/.."
build=${BUILD_DIR:-$(pwd)/target}
mvn -q $MVN_OPTS test-compile -Dbuild.dir="$build" </dev/null >&2
mvn -q $MVN_OPTS dependency:build-classpath -Dbuild.dir="$build" -Dmdep.outputFile="$build/start.classpath" </dev/null >&2
exec java -Djava.library.path="$build/native" -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
    -Dstart.out="$build/start" -cp "$build/test-classes:$build/classes:$(cat "$build/start.classpath")" \
    cn.garvibex.nabo.start.Start "$@"
