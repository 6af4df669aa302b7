#!/bin/bash
# Stand-in replacement of the app's web service for tests: makes its certificate once, then starts it
# detached on 127.0.0.1:80/443 unless it already answers. Run as root; stop with stubs/server/stop.sh.
cd "$(dirname "$0")/../.." || exit 1
mkdir -p target
up() { (exec 3<>/dev/tcp/127.0.0.1/80 && exec 4<>/dev/tcp/127.0.0.1/443) 2>/dev/null; }
if [ ! -f target/stub-server.jks ]; then
  san=$(awk '/^[0-9]/ {printf "dns:%s,", $2}' stubs/server/hosts)ip:127.0.0.1
  rm -f target/stub-trust.jks target/stub-server.crt
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=ws.mealservice.example \
    -ext "SAN=$san" -keystore target/stub-server.jks -storetype JKS -storepass changeit -keypass changeit > target/stub-keytool.log 2>&1 || exit 1
  keytool -exportcert -rfc -alias stub -keystore target/stub-server.jks -storepass changeit -file target/stub-server.crt >> target/stub-keytool.log 2>&1 &&
  keytool -importcert -noprompt -alias stub -file target/stub-server.crt -keystore target/stub-trust.jks \
    -storetype JKS -storepass changeit >> target/stub-keytool.log 2>&1 || exit 1
fi
if ! up; then
  setsid nohup java stubs/server/MealServer.java stubs/server/data.properties > target/stub-server.log 2>&1 < /dev/null &
  echo $! > target/stub-server.pid
  for i in $(seq 60); do up && break; sleep 0.5; done
  up || { echo "stub server did not start, see target/stub-server.log" >&2; exit 1; }
fi
exit 0
