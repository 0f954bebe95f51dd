#!/usr/bin/env bash
# Puts in place what the build and the tests need on this machine (run it as root): Debian's aapt
# and framework-res.apk, the media servers' host names pointed at this machine, and the media
# stand-in server of stubs/media-server listening on port 80.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
grep -q 'www.media-library.example' /etc/hosts ||
  echo '127.0.0.1 www.media-library.example www.media-host.example www.audio.example' >> /etc/hosts
reachable() {
  python3 -c "import urllib.request; urllib.request.urlopen('http://www.media-library.example/audios/', timeout=2)" 2>/dev/null
}
if ! reachable; then
  nohup python3 stubs/media-server/server.py >/tmp/media-server.log 2>&1 &
  for _ in $(seq 50); do reachable && break; sleep 0.2; done
  reachable
fi
