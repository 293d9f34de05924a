#!/bin/bash
# Starts the stand-in content server (server.py) in the background: output to server.log, pid to
# server.pid. server.py makes key.pem, cert.pem and truststore.p12 first if they are missing.
# Returns once http (80) and https (443) both answer; exits non-zero if that takes over ~20 s.
cd "$(dirname "$0")" || exit 1

if [ -f server.pid ] && kill -0 "$(cat server.pid)" 2>/dev/null; then
    echo "already running, pid $(cat server.pid)"
    exit 0
fi

nohup python3 -u server.py > server.log 2>&1 &
echo $! > server.pid

for i in $(seq 1 40); do
    if curl -s -o /dev/null --resolve app.example:80:127.0.0.1 http://app.example/mobile/android.php &&
       curl -s -o /dev/null --cacert cert.pem --resolve app.example:443:127.0.0.1 https://app.example/mobile/android.php; then
        echo "stand-in server running, pid $(cat server.pid)"
        exit 0
    fi
    if ! kill -0 "$(cat server.pid)" 2>/dev/null; then
        break
    fi
    sleep 0.5
done

echo "stand-in server did not come up; server.log:" >&2
cat server.log >&2
kill "$(cat server.pid)" 2>/dev/null
rm -f server.pid
exit 1
